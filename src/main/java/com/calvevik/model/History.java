package com.calvevik.model;

/**
 * One saved translation: the query and its translation.
 */
public class History {

	public long id;
	public String query;
	public String translation;
}
