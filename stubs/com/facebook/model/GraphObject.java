// Stand-in for the Facebook SDK 3.x model.GraphObject, written for this project; not the real SDK.
package com.facebook.model;

import java.util.Map;

/**
 * Objeto devuelto por la Graph API, visto como mapa de campos.
 */
public interface GraphObject {

	Map<String, Object> asMap();
}
