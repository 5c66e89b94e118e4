/*
 * Shows the user's existing extra-info entries or addresses from the launching Intent as checkable
 * rows, and returns the checked ones as new code objects. onCreate picks a title and icon,
 * inflates one row per entry tagged with the entry id, and shapes row backgrounds by position. On
 * accept, onClick chooses address or extra-info mode by comparing the stored title with the
 * address title. It then looks up each checked row's entry by tag and copies its fields into a new
 * object. The result list goes back with RESULT_OK under the key it arrived under.
 */
package es.tordavan.func_editar_tordavan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.tordavan.R;
import es.tordavan.pojos.CodeAddressWsVo;
import es.tordavan.pojos.CodeExtraInfoWsVo;
import es.tordavan.pojos.UserAddressWsVo;
import es.tordavan.pojos.UserExtraInfoWsVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class EditarInsertarMisDatosExtraInfoActivity extends Activity implements View.OnClickListener{

	private Button botonAceptar;
	private Button botonAceptar2;
	/**
	 * Set in onCreate and read again in onClick, where it also selects address mode. It stays null
	 * when neither list arrives or when the category matches none of the six.
	 */
	private String titulo = null;
	/**
	 * Zero means no icon; every drawable id assigned here is set together with titulo.
	 */
	private int idImgTipo = 0;
	private List<UserExtraInfoWsVo> listUserExtraInfo;
	private List<UserAddressWsVo> listUserAddressInfo;
	/**
	 * Built fresh on each accept and sent back as the result.
	 */
	private ArrayList<CodeExtraInfoWsVo> listCodeExtraInfoReturn;
	private ArrayList<CodeAddressWsVo> listCodeAddressInfoReturn;
	private TextView textViewTitulo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editar_extra_info_insertar_mis_datos_layout);
		
		//Inicializamos botones
		botonAceptar = (Button) findViewById(R.id.idButtonEditarExtraInfoInsertarMisDatosAceptar);
		botonAceptar2 = (Button) findViewById(R.id.idButtonEditarExtraInfoInsertarMisDatosAceptar2);
		
		//Obtenemos los datos de MisDatos y rellenamos la pantalla
		Bundle b = getIntent().getExtras();
		
		if (b != null) {
			// The same resource keys are used for the reply in onClick, so the caller reads the
			// result with the key it sent.
			listUserAddressInfo = b.getParcelableArrayList(this.getString(R.string.textParamListCodeAddressInfo));
			listUserExtraInfo = b.getParcelableArrayList(this.getString(R.string.textParamListCodeExtraInfo));
		}
		
		//Configuramos el titulo segun el caso
		if(listUserExtraInfo != null && !listUserExtraInfo.isEmpty()){		
			//Recuperamos la caracteristica del usuario en base a los detalles
			String category = listUserExtraInfo.get(0).getCategoryWsEnum();
					
			// Only the first entry's category decides the title and icon; the other entries'
			// categories are not checked. An unknown category leaves both unset.
			if(category.equalsIgnoreCase(this.getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumPhone))){
				titulo = this.getString(R.string.textEditarTordavanInfoTituloTelefono);
				idImgTipo = R.drawable._icon_phone_on;
			}else if(category.equalsIgnoreCase(this.getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumEmail))){
				titulo = this.getString(R.string.textEditarTordavanInfoTituloEmail);
				idImgTipo = R.drawable._icon_mail_on;
			}else if(category.equalsIgnoreCase(this.getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumSkype))){
				titulo = this.getString(R.string.textEditarTordavanInfoTituloSkype);
				idImgTipo = R.drawable._icon_skype_on;
			}else if(category.equalsIgnoreCase(this.getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumWeb))){
				titulo = this.getString(R.string.textEditarTordavanInfoTituloWeb);
				idImgTipo = R.drawable._icon_web_on;
			}else if(category.equalsIgnoreCase(this.getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumTordavan))){
				titulo = this.getString(R.string.textEditarTordavanInfoTituloTordavan);
				idImgTipo = R.drawable._icon_tordavan_on;
			}else if(category.equalsIgnoreCase(this.getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumOthers))){
				titulo = this.getString(R.string.textEditarTordavanInfoTituloOtros);
				idImgTipo = R.drawable._icon_others_on;
			}
			
			
			LinearLayout linearLayoutMisDatosDireccion = (LinearLayout) findViewById(R.id.idLinearLayoutDatosMisDatos);
			int numElem = listUserExtraInfo.size();
			// Rows are linked to entries only through the tag set below, not by their position in
			// the container.
			for (int i = 0; i < numElem; i++) {
				LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    View viewInsertar = inflater.inflate(R.layout.view_edit_datos_insertar_mis_datos_layout, null);
			    
			    // Relies on the row layout: child 0 of the row is a container whose first two
			    // children are the label and value views, and child 1 of the row is the CheckBox.
			    TextView textViewEtiqueta = (TextView) ((ViewGroup) ((LinearLayout) viewInsertar).getChildAt(0)).getChildAt(0);
			    TextView textViewDatos = (TextView) ((ViewGroup) ((LinearLayout) viewInsertar).getChildAt(0)).getChildAt(1);

	    		textViewEtiqueta.setText(listUserExtraInfo.get(i).getDescription());
			    textViewDatos.setText(listUserExtraInfo.get(i).getValue());
			    
			    viewInsertar.setTag(listUserExtraInfo.get(i).getIdUserExtraInfo());
			    // Tapping anywhere on the row toggles its checkbox.
			    viewInsertar.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CheckBox checkBox = (CheckBox) ((LinearLayout)v).getChildAt(1);
						if(checkBox.isChecked()){
							checkBox.setChecked(false);
						}else{
							checkBox.setChecked(true);
						}
					}
				});
			    // Background follows position. A single row gets the full shape. Otherwise the
			    // first row gets the top shape, the last gets the bottom shape and the rest get
			    // the centre shape. With three rows, for example, that gives top, centre, bottom.
			    if(listUserExtraInfo.size() == 1){
			    	viewInsertar.setBackgroundResource(R.drawable._boton_blanco_1_selector);
				}else if(i == 0){
					viewInsertar.setBackgroundResource(R.drawable._boton_blanco_1_superior_selector);
			    }else if(i == listUserExtraInfo.size()-1){
			    	viewInsertar.setBackgroundResource(R.drawable._boton_blanco_1_inferior_selector);
			    }else{
			    	viewInsertar.setBackgroundResource(R.drawable._boton_blanco_1_centro_selector);
			    }
			    linearLayoutMisDatosDireccion.addView(viewInsertar);
			}
		}
		// If both lists arrive, address rows are appended after the extra-info rows, and the
		// address title and icon replace the earlier ones.
		if(listUserAddressInfo != null && !listUserAddressInfo.isEmpty()){
			titulo = this.getString(R.string.textEditarTordavanInfoTituloDireccion);
			idImgTipo = R.drawable._icon_adress_on;
			LinearLayout linearLayoutMisDatosDireccion = (LinearLayout) findViewById(R.id.idLinearLayoutDatosMisDatos);
			
			int numElem = listUserAddressInfo.size();
			for (int i = 0; i < numElem; i++) {
				LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    View viewInsertar = inflater.inflate(R.layout.view_edit_datos_insertar_mis_datos_layout, null);
			    
			    TextView textViewEtiqueta = (TextView) ((ViewGroup) ((LinearLayout) viewInsertar).getChildAt(0)).getChildAt(0);
			    TextView textViewDatos = (TextView) ((ViewGroup) ((LinearLayout) viewInsertar).getChildAt(0)).getChildAt(1);
			    
			    textViewEtiqueta.setText(listUserAddressInfo.get(i).getDescription());
			    textViewDatos.setText(listUserAddressInfo.get(i).getAddress());
	
			    viewInsertar.setTag(listUserAddressInfo.get(i).getIdUserAddress());
			    viewInsertar.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CheckBox checkBox = (CheckBox) ((LinearLayout)v).getChildAt(1);
						if(checkBox.isChecked()){
							checkBox.setChecked(false);
						}else{
							checkBox.setChecked(true);
						}
					}
				});
			    if(listUserAddressInfo.size() == 1){
			    	viewInsertar.setBackgroundResource(R.drawable._boton_blanco_1_selector);
				}else if(i == 0){
					viewInsertar.setBackgroundResource(R.drawable._boton_blanco_1_superior_selector);
			    }else if(i == listUserAddressInfo.size()-1){
			    	viewInsertar.setBackgroundResource(R.drawable._boton_blanco_1_inferior_selector);
			    }else{
			    	viewInsertar.setBackgroundResource(R.drawable._boton_blanco_1_centro_selector);
			    }
			    linearLayoutMisDatosDireccion.addView(viewInsertar);
					
			}
		}
		
		//Ponemos el titulo y el icono
		if(titulo != null){
			// The title is written to two text views. textViewTitulo ends up pointing at the
			// second one, which is the view that receives the icon.
			textViewTitulo = (TextView) findViewById(R.id.idTextEditarExtraInfoInsertarMisDatosTitulo);
			textViewTitulo.setText(titulo);
			textViewTitulo = (TextView) findViewById(R.id.idTextInsertarMisDatos);
			textViewTitulo.setText(titulo);
		}
		
		// The icon is drawn left of the text at its intrinsic size. idImgTipo is nonzero only when
		// titulo was set, so textViewTitulo has been assigned by this point.
		if(idImgTipo != 0){
			textViewTitulo.setCompoundDrawablesWithIntrinsicBounds(idImgTipo,0,0,0);
		}
		botonAceptar.setOnClickListener(this);
		botonAceptar.setEnabled(true);
		botonAceptar.setTextColor(getResources().getColor(R.color.blanco));
		botonAceptar2.setOnClickListener(this);
		botonAceptar2.setEnabled(true);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//Ha pulsado el botón de cerrar en la última pantalla
		if(resultCode == getResources().getInteger(R.integer.resultCodeCerrarActivity)){
			// Passes the close code up to this screen's own caller.
			setResult(getResources().getInteger(R.integer.resultCodeCerrarActivity));
			finish();
		}
	}
		
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.idButtonEditarExtraInfoInsertarMisDatosAceptar || v.getId() == R.id.idButtonEditarExtraInfoInsertarMisDatosAceptar2){
			// The mode is derived from the title text: the address title means the rows are
			// addresses, and any other title means they are extra-info entries.
			if(this.getString(R.string.textEditarTordavanInfoTituloDireccion).equalsIgnoreCase(titulo)){
				listCodeAddressInfoReturn = new ArrayList<CodeAddressWsVo>();
				LinearLayout linearLayoutMisDatosDireccion = (LinearLayout) findViewById(R.id.idLinearLayoutDatosMisDatos);
				for (int j=0; j<linearLayoutMisDatosDireccion.getChildCount(); j++) {
					// The checkbox is child 1 of each row, the same child the row's toggle handler
					// uses.
					CheckBox checkBox = (CheckBox) ((LinearLayout)linearLayoutMisDatosDireccion.getChildAt(j)).getChildAt(1);
					if(checkBox.isChecked()){
						// The row tag holds the entry id set in onCreate, and the lookup maps it
						// back to that entry.
						UserAddressWsVo userAddressInfo = getUserAddressInfo((Long) linearLayoutMisDatosDireccion.getChildAt(j).getTag());
						// The first and last constructor arguments are null, while the description
						// and every location code and text are copied from the user's address.
						CodeAddressWsVo codeAddresInfo = new CodeAddressWsVo(null, userAddressInfo.getDescription(), 
								userAddressInfo.getCountryCode(), userAddressInfo.getCountryDesc(), 
								userAddressInfo.getRegionCode(), userAddressInfo.getRegionDesc(), 
								userAddressInfo.getProvinceCode(), userAddressInfo.getProvinceDesc(), 
								userAddressInfo.getCityCode(), userAddressInfo.getCityDesc(), 
								userAddressInfo.getViaTypeCode(), userAddressInfo.getViaTypeDesc(), 
								userAddressInfo.getViaName(), userAddressInfo.getViaNumber(), 
								userAddressInfo.getPostalCode(), userAddressInfo.getBuilding(), 
								userAddressInfo.getPortal(), userAddressInfo.getFloor(), 
								userAddressInfo.getDoor(), null);
						listCodeAddressInfoReturn.add(codeAddresInfo);
					}
				}
				Intent intentDireccion = new Intent();
				intentDireccion.putParcelableArrayListExtra(this.getString(R.string.textParamListCodeAddressInfo), listCodeAddressInfoReturn);
				setResult(RESULT_OK, intentDireccion);
			}else{
				listCodeExtraInfoReturn = new ArrayList<CodeExtraInfoWsVo>();
				LinearLayout linearLayoutMisDatosDireccion = (LinearLayout) findViewById(R.id.idLinearLayoutDatosMisDatos);
				for (int j=0; j<linearLayoutMisDatosDireccion.getChildCount(); j++) {
					CheckBox checkBox = (CheckBox) ((LinearLayout)linearLayoutMisDatosDireccion.getChildAt(j)).getChildAt(1);
					if(checkBox.isChecked()){
						UserExtraInfoWsVo userExtraInfo = getUserExtraInfo((Long) linearLayoutMisDatosDireccion.getChildAt(j).getTag());
						// The first and last constructor arguments are null; category, value, logo
						// URL and description are copied from the user's entry.
						CodeExtraInfoWsVo codeExtraInfo = new CodeExtraInfoWsVo(null, userExtraInfo.getCategoryWsEnum(), 
												userExtraInfo.getValue(), userExtraInfo.getLogoUrl(), 
												userExtraInfo.getDescription(), null);
						listCodeExtraInfoReturn.add(codeExtraInfo);
					}
				}
				Intent intentDireccion = new Intent();
				// When nothing is checked, an empty list is still returned with RESULT_OK.
				intentDireccion.putParcelableArrayListExtra(this.getString(R.string.textParamListCodeExtraInfo), listCodeExtraInfoReturn);
				setResult(RESULT_OK, intentDireccion);
			}
		}
		// finish runs after the result is set, for every click delivered to this handler.
		finish();
	}
	
	/**
	 * Compares ids by value with Objects.equals, which accepts null on either side. If several
	 * entries share the id the last one is returned, and null is returned when none matches.
	 */
	private UserExtraInfoWsVo getUserExtraInfo(Long idUserExtraInfo){
		UserExtraInfoWsVo userExtraInfoReturn = null;
		for (UserExtraInfoWsVo userExtraInfo : listUserExtraInfo) {
			if(Objects.equals(userExtraInfo.getIdUserExtraInfo(), idUserExtraInfo)){
				userExtraInfoReturn = userExtraInfo;
			}
		}
		return userExtraInfoReturn;
	}
	/**
	 * Same lookup as getUserExtraInfo, over the address list and its address ids.
	 */
	private UserAddressWsVo getUserAddressInfo(Long idUserAddressInfo){
		UserAddressWsVo userAddressInfoReturn = null;
		for (UserAddressWsVo userAddressInfo : listUserAddressInfo) {
			if(Objects.equals(userAddressInfo.getIdUserAddress(), idUserAddressInfo)){
				userAddressInfoReturn = userAddressInfo;
			}
		}
		return userAddressInfoReturn;
	}

}
