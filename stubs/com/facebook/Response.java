// Sustituto del SDK 3.x de Facebook: Response, escrito para este proyecto; no es el SDK real.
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
