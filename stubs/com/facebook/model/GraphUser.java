// Stand-in for the Facebook SDK 3.x model.GraphUser, written for this project; not the real SDK.
package com.facebook.model;

/**
 * Persona devuelta por la Graph API.
 */
public interface GraphUser extends GraphObject {

	String getId();
}
