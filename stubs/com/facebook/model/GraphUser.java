// Sustituto del SDK 3.x de Facebook: model.GraphUser, escrito para este proyecto; no es el SDK real.
package com.facebook.model;

/**
 * Persona devuelta por la Graph API.
 */
public interface GraphUser extends GraphObject {

	String getId();
}
