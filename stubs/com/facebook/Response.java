// Stand-in for the Facebook SDK 3.x Response, written for this project; not the real SDK.
package com.facebook;

import com.facebook.model.GraphObject;

/**
 * Respuesta sustituta de una {@link Request}: solo lleva el objeto devuelto.
 */
public class Response {

	private final GraphObject objeto;

	Response(GraphObject objeto) {
		this.objeto = objeto;
	}

	public GraphObject getGraphObject() {
		return objeto;
	}
}
