// Sustituto del SDK 3.x de Facebook: model.GraphObject, escrito para este proyecto; no es el SDK real.
package com.facebook.model;

import java.util.Map;

/**
 * Objeto devuelto por la Graph API, visto como mapa de campos.
 */
public interface GraphObject {

	Map<String, Object> asMap();
}
