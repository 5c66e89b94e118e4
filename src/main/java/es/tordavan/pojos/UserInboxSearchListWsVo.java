/*
 * Parses the service's inbox search response into a record count and a list of UserInboxSearchWsVo
 * items, each built from its own JSON object with the same Context. The count and the list are
 * read in separate try blocks, so a bad count does not stop the list from loading. Lookup by id
 * walks whatever list was loaded.
 */
package es.tordavan.pojos;

import android.content.Context;

import es.tordavan.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInboxSearchListWsVo {

    private Integer numberOfRecordsFound;
    private List<UserInboxSearchWsVo> userInboxSearchWsVoList;

    public UserInboxSearchListWsVo() {
        this.numberOfRecordsFound = null;
        this.userInboxSearchWsVoList = new ArrayList<UserInboxSearchWsVo>();
    }

    public UserInboxSearchListWsVo(Integer numberOfRecordsFound, List<UserInboxSearchWsVo> userInboxSearchWsVoList) {
        this.numberOfRecordsFound = numberOfRecordsFound;
        this.userInboxSearchWsVoList = userInboxSearchWsVoList;
    }



    //Recibe el JSONObject con los datos del grupo de datos UserInboxSearchListWsVo
    public UserInboxSearchListWsVo(JSONObject datosJSON, Context context){
        // Null or empty input leaves both fields null, unlike the no-argument constructor, which
        // starts with an empty list.
        if(datosJSON!=null && datosJSON.length()>0){
            try {
                //numberOfRecordsFound
                this.numberOfRecordsFound = (datosJSON.isNull(context.getString(R.string.textWSLoadInboxOutputFieldNumberOfRecordsFound)))?null:datosJSON.getInt(context.getString(R.string.textWSLoadInboxOutputFieldNumberOfRecordsFound));
                //userInboxSearchWsVoList
                this.userInboxSearchWsVoList = null;
            } catch (JSONException e) {
                e.printStackTrace();
                this.numberOfRecordsFound = null;
                this.userInboxSearchWsVoList = null;
            }
            //Listado "userInboxSearchWsVoList"
            JSONArray userInboxSearchWsVoListJSONArray = null;
            try {
                // If the value is present but is not an array, getJSONArray throws; the error is
                // logged and the list stays null.
                userInboxSearchWsVoListJSONArray = (datosJSON.isNull(context.getString(R.string.textWSLoadInboxOutputFieldUserInboxSearchItemWsVoList)))?null:datosJSON.getJSONArray(context.getString(R.string.textWSLoadInboxOutputFieldUserInboxSearchItemWsVoList));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            if(userInboxSearchWsVoListJSONArray!=null){
                this.userInboxSearchWsVoList = new ArrayList<UserInboxSearchWsVo>();
                JSONObject userInboxSearchWsVoJSONObject;
                // Each element is parsed on its own. An element that is not a JSON object is
                // logged and skipped, so the list can be shorter than both the array and
                // numberOfRecordsFound: an array of three whose second entry is a string yields
                // two items.
                for(int i=0; i<userInboxSearchWsVoListJSONArray.length(); i++){
                    try {
                        userInboxSearchWsVoJSONObject = userInboxSearchWsVoListJSONArray.getJSONObject(i);

                        if(userInboxSearchWsVoJSONObject!=null){
                            UserInboxSearchWsVo userInboxSearchWsVo = new UserInboxSearchWsVo(userInboxSearchWsVoJSONObject, context);
                            this.userInboxSearchWsVoList.add(userInboxSearchWsVo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else{
            this.numberOfRecordsFound = null;
            this.userInboxSearchWsVoList = null;
        }
    }


    public Integer getNumberOfRecordsFound() {
        return numberOfRecordsFound;
    }

    public void setNumberOfRecordsFound(Integer numberOfRecordsFound) {
        this.numberOfRecordsFound = numberOfRecordsFound;
    }

    public List<UserInboxSearchWsVo> getUserInboxSearchWsVoList() {
        return userInboxSearchWsVoList;
    }

    public void setUserInboxSearchWsVoList(List<UserInboxSearchWsVo> userInboxSearchWsVoList) {
        this.userInboxSearchWsVoList = userInboxSearchWsVoList;
    }

    /**
     * Needs a non-null list and a non-null id, because the loop iterates the list and compareTo
     * reads its argument. Items with a null id are passed over. The loop does not stop at the
     * first hit, so if two items share id 5 the later one is returned; with no match the result is
     * null.
     */
    public UserInboxSearchWsVo getUserInboxSearchWsVoById(Long idUserInboxSearch){
        UserInboxSearchWsVo idUserInboxSearchReturn = null;

        for (UserInboxSearchWsVo userInboxSearchElement : userInboxSearchWsVoList) {
            if(userInboxSearchElement.getIdInbox() != null && userInboxSearchElement.getIdInbox().compareTo(idUserInboxSearch) == 0){
                idUserInboxSearchReturn = userInboxSearchElement;
            }
        }
        return idUserInboxSearchReturn;
    }

    @Override
    public String toString() {
        // Reports only the list size, or null when there is no list, so a long result list stays
        // short in the log.
        String datosPromoPreviewWsVoList = "\n\n****** PromoPreviewWsVoList ************************\n" +
                " numberOfRecordsFound = "+numberOfRecordsFound+"\n" +
                " userInboxSearchWsVoList = "+(userInboxSearchWsVoList!=null?"(size="+userInboxSearchWsVoList.size()+")":null)+"\n" +
                "**************************************************";
        return datosPromoPreviewWsVoList;
    }

}
