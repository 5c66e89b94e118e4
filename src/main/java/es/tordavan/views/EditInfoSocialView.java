package es.tordavan.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import es.tordavan.R;
import es.tordavan.func_editar_tordavan.EditarExtraInfoSocialActivity;
import es.tordavan.pojos.CodeExtraInfoWsVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Control que se encarga de modificar la información social del Tordavan.
 * 
 */
public class EditInfoSocialView extends LinearLayout {

    /**
     * Holds the social entries shown and handed to the edit screen. Entries added by
     * incicializarCamposVacios go into this same list.
     */
    private List<CodeExtraInfoWsVo> datosInfo;
    
    private ImageView imgIconoSocialFacebook; 
    private ImageView imgIconoSocialGooglePlus; 
    private ImageView imgIconoSocialTuenti; 
    private ImageView imgIconoSocialTwitter;
    private ImageView imgIconoSocialFoursquare;
    private ImageView imgIconoSocialLinkedIn;

    private Context context;
    
    /**
     * True means no entry with this network's description has been seen yet. actualizarIconos sets
     * it to false and setDatosInfo, or a null list, sets it back to true, so each placeholder is
     * added at most once between resets.
     */
    private boolean inicializarFacebookVacio = true;
    private boolean inicializarGooglePlusVacio = true;
    private boolean inicializarTuentiVacio = true;
    private boolean inicializarTwitterVacio = true;
    private boolean inicializarFoursquareVacio = true;
    private boolean inicializarLinkedInVacio = true;
    
    public EditInfoSocialView(final Context contexto) {
        super(contexto);
        initView(contexto);
    }

    public EditInfoSocialView(final Context contexto, final AttributeSet attrs) {
        super(contexto, attrs);
        initView(contexto);
    }

    /**
     * Metodo que crea el control.
     * 
     * @param contexto
     */
    private void initView(final Context contexto) {
        
        // The click handler casts this to Activity, so the view must be created with an Activity
        // context.
        this.context = contexto;
        
        this.datosInfo = new ArrayList<CodeExtraInfoWsVo>();

        setOrientation(LinearLayout.VERTICAL);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout's children become children of this view. The
        // findViewById calls below depend on this running first.
        inflater.inflate(R.layout.view_edit_datos_social_layout, this, true);

        imgIconoSocialFacebook = (ImageView) findViewById(R.id.idImgEditarDatosSocialFacebook);
        imgIconoSocialGooglePlus = (ImageView) findViewById(R.id.idImgEditarDatosSocialGooglePlus);
        imgIconoSocialTuenti = (ImageView) findViewById(R.id.idImgEditarDatosSocialTuenti);
        imgIconoSocialTwitter = (ImageView) findViewById(R.id.idImgEditarDatosSocialTwitter);   
        imgIconoSocialFoursquare = (ImageView) findViewById(R.id.idImgEditarDatosSocialFoursquare);
        imgIconoSocialLinkedIn = (ImageView) findViewById(R.id.idImgEditarDatosSocialLinkedIn);
        
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EditarExtraInfoSocialActivity.class);
                
                // The list is copied into a new ArrayList because putParcelableArrayListExtra
                // takes an ArrayList and datosInfo is only typed as List.
                intent.putParcelableArrayListExtra(context.getString(R.string.textParamListCodeExtraInfo), new ArrayList<CodeExtraInfoWsVo>(datosInfo));
                
                ((Activity) context).startActivityForResult(intent, 
                        context.getResources().getInteger(R.integer.requestCodeModificarExtraInfoSocial));
            }
        });
    }
    
    //***** PUBLIC METHODS *****//
    /**
     * Asigna la lista de datos sociales al control.
     * 
     * @param listCodeExtraInfoSocial Datos sociales del Tordavan
     */
    public void setDatosInfo(List<CodeExtraInfoWsVo> listCodeExtraInfoSocial) {
        // Every call resets every flag, so a null list gets all six placeholders appended to the
        // new empty list.
        if(listCodeExtraInfoSocial==null){
            listCodeExtraInfoSocial = new ArrayList<CodeExtraInfoWsVo>();
        }
            
        // Forzamos a true para que se pinten todos los iconos en off
        this.inicializarFacebookVacio = true;
        this.inicializarGooglePlusVacio = true;
        this.inicializarLinkedInVacio = true;
        this.inicializarTwitterVacio = true;
        this.inicializarTuentiVacio = true;    
        this.inicializarFoursquareVacio = true;            
        // The caller's list is kept by reference, not copied. Placeholders appended later are
        // added to that same list.
        this.datosInfo = listCodeExtraInfoSocial;
        
        actualizarIconos();
    }
    
    /**
     * Metodo usado para asignar la lista de informacion social al control. Asegura que en caso de no
     * venir un dato social, no se modifique el valor que ya tiene el control.
     * 
     * @param listCodeExtraInfoSocial
     */
    public void modificarDatosSocial(List<CodeExtraInfoWsVo> listCodeExtraInfoSocial){
        // Entries are updated in place, so the list keeps its order and its placeholders. Entries
        // absent from the incoming list keep their current value.
        if(listCodeExtraInfoSocial!=null){
            CodeExtraInfoWsVo datosInfoExtra;
            // Recorremos la lista que viene del control, para ir de una en una modificando el dato que ya tenemos
            for (CodeExtraInfoWsVo codeExtraInfoWsVo : listCodeExtraInfoSocial) {
                // Every incoming id is expected to already exist in datosInfo, either from the
                // server or as one of the placeholder ids -11 to -16. getDatoInfo returns null
                // when no entry has that id.
                datosInfoExtra = getDatoInfo(codeExtraInfoWsVo.getIdCodeExtraInfo());
                datosInfoExtra.setValue(codeExtraInfoWsVo.getValue());
            }
        }else{
            listCodeExtraInfoSocial = new ArrayList<CodeExtraInfoWsVo>();
            this.datosInfo = listCodeExtraInfoSocial;

            // Forzamos a true para que se pinten todos los iconos en off
            this.inicializarFacebookVacio = true;
            this.inicializarGooglePlusVacio = true;
            this.inicializarLinkedInVacio = true;
            this.inicializarTwitterVacio = true;
            this.inicializarTuentiVacio = true;
            this.inicializarFoursquareVacio = true;
        }
        
        actualizarIconos();
    }
    
    /**
     * Obtiene el objeto CodeExtraInfoWsVo a partir de su ID.
     * 
     * @param id
     * @return
     */
    private CodeExtraInfoWsVo getDatoInfo(Long id){
        // If several entries share the id, the last one wins, because the loop does not stop at
        // the first match.
        CodeExtraInfoWsVo codeExtraInfoReturn = null;
        // Recorremos la lista de informacion social para obtener el objeto igual al pasado por parametro
        for (CodeExtraInfoWsVo codeExtraInfo : datosInfo) {
            Long idCodeExtraInfo = codeExtraInfo.getIdCodeExtraInfo();
            if(idCodeExtraInfo.equals(id)){
                codeExtraInfoReturn = codeExtraInfo;
            }
        }
        
        return codeExtraInfoReturn;
    }
    
    /**
     * Metodo que actualiza el estado de los iconos de cada red social.
     */
    private void actualizarIconos(){
        
        // Entries are matched to a network by case-insensitive description against string
        // resources. An entry that matches no network changes no icon but stays in the list.
        for (CodeExtraInfoWsVo codeInfo : datosInfo) {
            if (codeInfo.getDescription().equalsIgnoreCase(context.getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionFacebook))) {
                this.inicializarFacebookVacio = false;

                // A null or empty value shows the "off" icon, and any other text shows "on".
                if (codeInfo.getValue() != null && !codeInfo.getValue().equalsIgnoreCase("")) {
                    this.imgIconoSocialFacebook.setImageResource(R.drawable._icon_social_fb_on);
                } else {
                    this.imgIconoSocialFacebook.setImageResource(R.drawable._icon_social_fb_off);
                }
            }

            if (codeInfo.getDescription().equalsIgnoreCase(context.getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionGooglePlus))) {
                this.inicializarGooglePlusVacio = false;

                if (codeInfo.getValue() != null && !codeInfo.getValue().equalsIgnoreCase("")) {
                    this.imgIconoSocialGooglePlus.setImageResource(R.drawable._icon_social_go_on);
                } else {
                    this.imgIconoSocialGooglePlus.setImageResource(R.drawable._icon_social_go_off);
                }
            }

            if (codeInfo.getDescription().equalsIgnoreCase(context.getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionLinkedIn))) {
                this.inicializarLinkedInVacio = false;

                if (codeInfo.getValue() != null && !codeInfo.getValue().equalsIgnoreCase("")) {
                    this.imgIconoSocialLinkedIn.setImageResource(R.drawable._icon_social_in_on);
                } else {
                    this.imgIconoSocialLinkedIn.setImageResource(R.drawable._icon_social_in_off);
                }
            }

            if (codeInfo.getDescription().equalsIgnoreCase(context.getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionTwitter))) {
                this.inicializarTwitterVacio = false;

                if (codeInfo.getValue() != null && !codeInfo.getValue().equalsIgnoreCase("")) {
                    this.imgIconoSocialTwitter.setImageResource(R.drawable._icon_social_tw_on);
                } else {
                    this.imgIconoSocialTwitter.setImageResource(R.drawable._icon_social_tw_off);
                }
            }

            if (codeInfo.getDescription().equalsIgnoreCase(context.getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionTuenti))) {
                this.inicializarTuentiVacio = false;

                if (codeInfo.getValue() != null && !codeInfo.getValue().equalsIgnoreCase("")) {
                    this.imgIconoSocialTuenti.setImageResource(R.drawable._icon_social_tu_on);
                } else {
                    this.imgIconoSocialTuenti.setImageResource(R.drawable._icon_social_tu_off);
                }
            }            
            
            if (codeInfo.getDescription().equalsIgnoreCase(context.getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionFoursquare))) {
                this.inicializarFoursquareVacio = false;

                if (codeInfo.getValue() != null && !codeInfo.getValue().equalsIgnoreCase("")) {
                    this.imgIconoSocialFoursquare.setImageResource(R.drawable._icon_social_fs_on);
                } else {
                    this.imgIconoSocialFoursquare.setImageResource(R.drawable._icon_social_fs_off);
                }
            }             
        }
        
        // This runs after the loop, so placeholders appended here are not visited in this pass.
        // When any is appended, the icons are updated again.
        final int tamanoAnterior = this.datosInfo.size();
        this.incicializarCamposVacios();
        if (this.datosInfo.size() != tamanoAnterior) {
            actualizarIconos();
        }
    }
    
    /**
     * Se usa para agregar a la entidad de los datos sociales aquellos de los que no se ha rellenado ningún valor.
     */
    private void incicializarCamposVacios(){                
         // Each placeholder gets a fixed negative id, -11 to -16, one per network. This lets
         // modificarDatosSocial find it by id. The empty value makes actualizarIconos show it as
         // "off" on the next pass. For example, a list with only a Twitter entry gains five
         // placeholders here: -11, -12, -13, -15 and -16.
         if(this.inicializarFacebookVacio){
             final CodeExtraInfoWsVo codeInfoSocial = new CodeExtraInfoWsVo();
             codeInfoSocial.setCategoryWsEnum(context.getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumSocialNet));
             codeInfoSocial.setDescription(context.getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionFacebook));
             codeInfoSocial.setIdCodeExtraInfo(-11L);
             codeInfoSocial.setValue("");
             
             this.datosInfo.add(codeInfoSocial);
         }
         
         if(this.inicializarGooglePlusVacio){
             final CodeExtraInfoWsVo codeInfoSocial = new CodeExtraInfoWsVo();
             codeInfoSocial.setCategoryWsEnum(context.getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumSocialNet));
             codeInfoSocial.setDescription(context.getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionGooglePlus));
             codeInfoSocial.setIdCodeExtraInfo(-12L);
             codeInfoSocial.setValue("");
             
             this.datosInfo.add(codeInfoSocial);
         }
         
         if(this.inicializarLinkedInVacio){
             final CodeExtraInfoWsVo codeInfoSocial = new CodeExtraInfoWsVo();
             codeInfoSocial.setCategoryWsEnum(context.getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumSocialNet));
             codeInfoSocial.setDescription(context.getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionLinkedIn));
             codeInfoSocial.setIdCodeExtraInfo(-13L);
             codeInfoSocial.setValue("");
             
             this.datosInfo.add(codeInfoSocial);
         }
         
         if(this.inicializarTwitterVacio){
             final CodeExtraInfoWsVo codeInfoSocial = new CodeExtraInfoWsVo();
             codeInfoSocial.setCategoryWsEnum(context.getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumSocialNet));
             codeInfoSocial.setDescription(context.getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionTwitter));
             codeInfoSocial.setIdCodeExtraInfo(-14L);
             codeInfoSocial.setValue("");
             
             this.datosInfo.add(codeInfoSocial);
         }
         
         if(this.inicializarTuentiVacio){
             final CodeExtraInfoWsVo codeInfoSocial = new CodeExtraInfoWsVo();
             codeInfoSocial.setCategoryWsEnum(context.getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumSocialNet));
             codeInfoSocial.setDescription(context.getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionTuenti));
             codeInfoSocial.setIdCodeExtraInfo(-15L);
             codeInfoSocial.setValue("");
             
             this.datosInfo.add(codeInfoSocial);
         }  
         
         if(this.inicializarFoursquareVacio){
             final CodeExtraInfoWsVo codeInfoSocial = new CodeExtraInfoWsVo();
             codeInfoSocial.setCategoryWsEnum(context.getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumSocialNet));
             codeInfoSocial.setDescription(context.getString(R.string.textWSCodeExtraInfoWsVoValueDescriptionFoursquare));
             codeInfoSocial.setIdCodeExtraInfo(-16L);
             codeInfoSocial.setValue("");
             
             this.datosInfo.add(codeInfoSocial);
         }
    }
}
