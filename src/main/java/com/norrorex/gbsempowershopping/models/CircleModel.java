/*
 * Mutable holder of a circle's id and name, with package-visible fields and a getter and setter
 * for each.
 */
package com.norrorex.gbsempowershopping.models;

public class CircleModel {

	String Id;

	String CircleName;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		this.Id = id;
	}

	public String getCircleName() {
		return CircleName;
	}

	public void setCircleName(String circleName) {
		this.CircleName = circleName;
	}

}
