/*
 * Holds four nullable Long identifiers linking a user to a favourite, with plain getters and
 * setters and no parsing or parcelling. Every field stays null unless it is passed to the
 * four-argument constructor, whose parameters follow the field order.
 */
package es.tordavan.pojos;

public class UserFavoriteWsVo {

	private Long idUser;
	private Long idUserFavorite;
	private Long idCode;
	private Long idUserBookmark;


	public UserFavoriteWsVo() {
		this.idUser = null;
		this.idUserFavorite = null;
		this.idCode = null;
		this.idUserBookmark = null;
	}


	public UserFavoriteWsVo(Long idUser, Long idUserFavorite, Long idCode, Long idUserBookmark) {
		this.idUser = idUser;
		this.idUserFavorite = idUserFavorite;
		this.idCode = idCode;
		this.idUserBookmark = idUserBookmark;
	}


	public Long getIdUser() {
		return idUser;
	}

	public void setIdUser(Long idUser) {
		this.idUser = idUser;
	}

	public Long getIdUserFavorite() {
		return idUserFavorite;
	}

	public void setIdUserFavorite(Long idUserFavorite) {
		this.idUserFavorite = idUserFavorite;
	}

	public Long getIdCode() {
		return idCode;
	}

	public void setIdCode(Long idCode) {
		this.idCode = idCode;
	}

	public Long getIdUserBookmark() {
		return idUserBookmark;
	}

	public void setIdUserBookmark(Long idUserBookmark) {
		this.idUserBookmark = idUserBookmark;
	}


	@Override
	public String toString() {
		// Lays out the four ids on separate lines inside a banner for logging; unset ids print as
		// "null".
		String datosUserFavorite = "\n\n****** UserFavoriteWsVo **************************\n"+
				" idUser = "+idUser+"\n" +
				" idUserFavorite = "+idUserFavorite+"\n" +
				" idCode = "+idCode+"\n" +
				" idUserBookmark = "+idUserBookmark+"\n" +
				"**************************************************";
		return datosUserFavorite;
	}

}
