package es.tordavan.pojos;

/**
 * Clase de transferencia de datos sobre los datos básicos de un bookmarks de usuario.
 *
 */
public class UserBookMarkWsVo {

	/**
	 * All fields are wrapper types, so each may be null; a default instance has every field null.
	 */
	private Long idUserBookmark = null;
	private Long idParent = null;
	private String name = null;
	private Long idUser = null;

    /**
	 * Constructor por defecto.
	 */
	public UserBookMarkWsVo () {
		this.idUserBookmark = null;
		this.idParent = null;
		this.name = null;
		this.idUser = null;
	}

	/**
	 * Constructor con valores.
	 *
	 * @param idUserBookmark Identificador del Bookmark.
	 * @param idParent Identificador del Bookmark padre.
	 * @param name Nombre del Bookmark.
	 * @param idUser Identificador de usuario del Bookmark.
	 */
	public UserBookMarkWsVo(Long idUserBookmark, Long idParent, String name, Long idUser) {
		// Values are stored as given. No check is made that any id is set or that idParent differs
		// from idUserBookmark.
		this.idUserBookmark = idUserBookmark;
		this.idParent = idParent;
		this.name = name;
		this.idUser = idUser;
	}

	/**
	 * Devuelve el identificador del Bookmark.
	 *
	 * @return Identificador del Bookmark.
	 */
	public Long getIdUserBookmark() {
		return idUserBookmark;
	}

	/**
	 * Asigna el identificador del Bookmark.
	 *
	 * @param idUserBookmark
	 *            Identificador del Bookmark.
	 */
	public void setIdUserBookmark(Long idUserBookmark) {
		this.idUserBookmark = idUserBookmark;
	}

	/**
	 * Devuelve el identificador del Bookmark padre.
	 *
	 * @return Identificador del Bookmark padre.
	 */
	public Long getIdParent() {
		return idParent;
	}

	/**
	 * Asigna el identificador del Bookmark padre.
	 *
	 * @param idParent
	 *            Identificador del Bookmark padre.
	 */
	public void setIdParent(Long idParent) {
		this.idParent = idParent;
	}

	/**
	 * Devuelve nombre del Bookmark.
	 *
	 * @return Nombre del Bookmark.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Asigna el nombre del Bookmark.
	 *
	 * @param name
	 *            Nombre del Bookmark.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Devuelve el identificador de usuario del Bookmark.
	 *
	 * @return Identificador de usuario del Bookmark.
	 */
	public Long getIdUser() {
		return idUser;
	}

	/**
	 * Asigna el identificador de usuario del Bookmark.
	 *
	 * @param idUser
	 *            Identificador de usuario del Bookmark.
	 */
	public void setIdUser(Long idUser) {
		this.idUser = idUser;
	}

    /**
	 * Devuelve los datos del Bookmark formateados.
	 *
	 */
	@Override
	public String toString() {
		// Null fields print as null; for example, a default instance shows "idParent = null" and
		// "name = null".
		String datosUserBookMark = "\n\n****** UserBookMarkWsVo **************************"
								+ "\n idUserBookmark = " + idUserBookmark
								+ "\n idParent = " + idParent
								+ "\n name = " + name
	  							+ "\n idUser = " + idUser
	  							+ "\n**************************************************";
		return datosUserBookMark;
	}

}
