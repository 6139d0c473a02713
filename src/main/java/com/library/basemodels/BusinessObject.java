package com.library.basemodels;

import java.io.Serializable;

/***
 * Base of every model the feeds parse and cache.<br>
 * Holds no field: the models declare their own id.
 */
public class BusinessObject implements Serializable {

	private static final long serialVersionUID = 1L;

	public String getId() {
		return null;
	}
}
