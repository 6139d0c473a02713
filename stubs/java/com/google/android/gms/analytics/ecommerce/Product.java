/*
 * Stand-in for Google Play services analytics (com.google.android.gms.analytics.ecommerce.Product),
 * which no registry here serves: only named as the element type of three unused fields.
 */
package com.google.android.gms.analytics.ecommerce;

/**
 * Empty here, unlike the real Product, which has setters.
 */
public class Product {
}
