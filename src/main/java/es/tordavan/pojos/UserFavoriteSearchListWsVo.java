/*
 * Holds one page of favourite-search results from the service: a record count and the list of
 * entries. It has no JSON or Parcel handling. The no-argument constructor starts with a null count
 * and an empty list, while the two-argument constructor and the setter keep whatever list
 * reference is passed in, null included.
 */
package es.tordavan.pojos;

import java.util.ArrayList;
import java.util.List;

public class UserFavoriteSearchListWsVo {

	private Integer numberOfRecordsFound;
	private List<UserFavoriteSearchWsVo> userFavoriteSearchWsVoList;


	public UserFavoriteSearchListWsVo() {
		this.numberOfRecordsFound = null;
		this.userFavoriteSearchWsVoList = new ArrayList<UserFavoriteSearchWsVo>();
	}


	public UserFavoriteSearchListWsVo(Integer numberOfRecordsFound, List<UserFavoriteSearchWsVo> userFavoriteSearchWsVoList) {
		this.numberOfRecordsFound = numberOfRecordsFound;
		this.userFavoriteSearchWsVoList = userFavoriteSearchWsVoList;
	}


	public Integer getNumberOfRecordsFound() {
		return numberOfRecordsFound;
	}

	public void setNumberOfRecordsFound(Integer numberOfRecordsFound) {
		this.numberOfRecordsFound = numberOfRecordsFound;
	}

	public List<UserFavoriteSearchWsVo> getUserFavoriteSearchWsVoList() {
		return userFavoriteSearchWsVoList;
	}

	public void setUserFavoriteSearchWsVoList(List<UserFavoriteSearchWsVo> userFavoriteSearchWsVoList) {
		this.userFavoriteSearchWsVoList = userFavoriteSearchWsVoList;
	}



	@Override
	public String toString() {
		// Prints only the list size, or null when there is no list, so a long result list stays
		// short in the log.
		String datosUserFavoriteSearchList = "\n\n****** UserFavoriteSearchListWsVo ****************\n"+
				" numberOfRecordsFound = "+numberOfRecordsFound+"\n" +
				" userFavoriteSearchWsVoList = "+(userFavoriteSearchWsVoList!=null?"(size="+userFavoriteSearchWsVoList.size()+")":null)+"\n" +
				"**************************************************";
		return datosUserFavoriteSearchList;
	}



}
