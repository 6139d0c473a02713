package com.library.basemodels;

import java.io.Serializable;

/***
 * Base of the responses handed to FeedManager.OnDataProcessed
 */
public class Response implements Serializable {

	private static final long serialVersionUID = 1L;
}
