/*
 * Builds a form for editing one CodeWsVo card as a LinearLayout. initView inflates the layout into
 * this view, finds its widgets and attaches listeners that copy each edit of the text fields, type
 * spinner and public checkbox into the held CodeWsVo. setTordavan makes that holder the caller's
 * object and then pushes its values into the widgets, so the listeners write back into the same
 * object while it loads. The chosen card type decides which sections and fields are visible, and
 * the identifier is checked by a regex, both when it loses focus (with alert dialogs) and through
 * validarTordavan. Contact lists, address lists and the two logos are handed to child views, and
 * callers read the result through datosTordavan() and the logo getters.
 */
package es.tordavan.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import es.tordavan.R;
import es.tordavan.dialog.DialogoAlerta;
import es.tordavan.pojos.CodeAddressWsVo;
import es.tordavan.pojos.CodeExtraInfoWsVo;
import es.tordavan.pojos.CodeWsVo;
import es.tordavan.pojos.UserAccountWsVo;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Form that edits one CodeWsVo. Every field listener writes straight into datosTordavan, so that
 * object always mirrors what is on screen.
 */
public class EditTordavanView extends LinearLayout {
	
	/**
	 * Result codes of validarIdTordavan. Only one code is returned per check: the empty case first,
	 * then length, then the first character, then the rest.
	 */
	public static final int CODIGO_VALIDAR_ID_OK = 0;
	public static final int CODIGO_VALIDAR_ID_ERROR_LONGITUD = 1;
	public static final int CODIGO_VALIDAR_ID_ERROR_CARACTERES = 2;
	public static final int CODIGO_VALIDAR_ID_ERROR_INICIO_CARACTERES = 3;
	/**
	 * VACIO is returned for an empty string and for a lone "&"; a null identifier returns OK
	 * because none of the checks run.
	 */
	public static final int CODIGO_VALIDAR_ID_ERROR_VACIO = 4;
	
	/**
	 * The constructor's context, kept for resource lookups in setTipoTordavan, setIsPublic and
	 * insertarImagenLogo.
	 */
	private Context context;
	/**
	 * Not null once initView has run, because setTordavan replaces a null argument with a fresh
	 * object. It is the instance the listeners write into and the one datosTordavan() returns.
	 */
	private CodeWsVo datosTordavan = null;
	
	private EditText editTextIdentificador;
    private Spinner spinnerTextTipoTordavan;
    private EditText editTextNombre;
    private EditText editTextApellidos;
    private EditText editTextEmpresa;
    private EditText editTextTipoEmpresa;
    private EditText editTextRol;
    private EditText editTextDescripcion;
    private CheckBox checkBoxIsPublic;
    
    /**
     * Shown or hidden by setTipoTordavan: the personal section for directory and professional
     * cards, the professional section for professional and company cards.
     */
    private View viewInfoPersonal;
    private View viewInfoProfesional;
    
    /**
     * Each image view keeps an initial URL and, separately, a newly picked bitmap; the URL getters
     * and the bitmap getters at the end of this class read one or the other.
     */
    private EditImagenLogoView imagenPersonal;
    private EditImagenLogoView imagenEmpresa;
    
    /**
     * Holds the phone, email, Skype, web, card, other, social and address lists; this class only
     * forwards lists and single entries to it.
     */
    private EditTordavanInfoView tordavanInfoView;
	

	public EditTordavanView(Context context) {
		super(context);
		initView(context);
	}
	
	/**
	 * Used when the view is inflated from XML; both constructors run the same setup.
	 */
	public EditTordavanView(Context context, AttributeSet attrs) {
		super(context, attrs);		
		initView(context);
	}
	
	/**
	 * Creates the holder before any listener is attached, so no listener can see it null. It then
	 * inflates with attachToRoot true, so the findViewById calls below find the layout's widgets
	 * as children of this view.
	 */
	private void initView(Context context) { 
		this.context = context;
        datosTordavan = new CodeWsVo();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_edit_tordavan_layout, this, true);

		viewInfoPersonal = (LinearLayout) findViewById (R.id.idViewEditarTordavanDatosPersonales);
		viewInfoProfesional = (LinearLayout) findViewById (R.id.idViewEditarTordavanDatosProfesionales);
		
		editTextIdentificador = (EditText) findViewById(R.id.idEditTextEditarTordavanIdentificador);
		spinnerTextTipoTordavan = (Spinner) findViewById(R.id.idEditTextEditarTordavanTipoTordavan);
		editTextNombre =  (EditText) findViewById(R.id.idEditTextEditarTordavanNombre);		 
		editTextApellidos = (EditText) findViewById(R.id.idEditTextEditarTordavanApellido);
		editTextEmpresa = (EditText) findViewById(R.id.idEditTextEditarTordavanEmpresa);
		editTextTipoEmpresa = (EditText) findViewById(R.id.idEditTextEditarTordavanTipoEmpresa);
		editTextRol = (EditText) findViewById(R.id.idEditTextEditarTordavanRol);
		editTextDescripcion = (EditText) findViewById(R.id.idEditTextEditarTordavanDescripcion);
		
		imagenPersonal = (EditImagenLogoView) findViewById(R.id.idEditImagenLogoPersonal);
		imagenEmpresa = (EditImagenLogoView) findViewById(R.id.idEditImagenLogoEmpresa);

		tordavanInfoView = (EditTordavanInfoView) findViewById (R.id.idViewEditTordavanInfo);
		
		
    	checkBoxIsPublic = (CheckBox) findViewById(R.id.idCheckBoxEditarTordavanTarjetaPublica);

        // Stores the code with a leading "&", adding it when the text lacks one, so an empty field
        // stores "&". The setText calls in setIdentificador and in the focus listener below also
        // pass through here.
        editTextIdentificador.addTextChangedListener(new TextWatcher() { 
            public void afterTextChanged(Editable s) { 
            	String idTordavan = s.toString();
            	if (!idTordavan.startsWith("&")) { 
            		idTordavan = "&" + idTordavan;
            	}
                datosTordavan.setCode(idTordavan);
            } 

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
            } 
            public void onTextChanged(CharSequence s, int start, int before, 
                int count) { 
            } 
        });
        // On focus loss it validates the trimmed text, shows at most one alert and puts the "&"
        // back; on focus gain it strips the "&" so the user edits only the name. The setText at
        // the end runs the watcher above, so the stored code keeps its "&" either way. Example:
        // "&abc" gaining focus shows "abc" and still stores "&abc".
        editTextIdentificador.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			public void onFocusChange(View v, boolean hasFocus) {
				// Trimmed here, but validarTordavan checks the untrimmed text.
				String textEditText = ((EditText)v).getText().toString().trim();
				if (!hasFocus) {
					int codigoValidarId = validarIdTordavan(textEditText);
					if ( codigoValidarId == CODIGO_VALIDAR_ID_ERROR_LONGITUD) { // MENOR DE 4
						// Requires the hosting context to be a FragmentActivity, or this cast
						// throws. The OK and VACIO codes show no dialog.
						FragmentManager fragmentManager = ((FragmentActivity)getContext()).getSupportFragmentManager();
		        		DialogoAlerta dialogo = new DialogoAlerta();
		        		dialogo.setDatosDialogo(getContext().getString(R.string.textEditarTordavanDialogoValidacionLongitudNickTarjetaTitulo),
		        				getContext().getString(R.string.textEditarTordavanDialogoValidacionLongitudNickTarjetaMensaje),
		        				getContext().getString(R.string.textEditarTordavanDialogoValidacionLongitudNickTarjetaBoton)
		        				);
		        		// All three alerts are shown with the same fragment tag, "tagAlerta".
		        		dialogo.show(fragmentManager, "tagAlerta");
					} else if (codigoValidarId == CODIGO_VALIDAR_ID_ERROR_INICIO_CARACTERES) {//no letra o número 
						FragmentManager fragmentManager = ((FragmentActivity)getContext()).getSupportFragmentManager();
		        		DialogoAlerta dialogo = new DialogoAlerta();
		        		dialogo.setDatosDialogo(getContext().getString(R.string.textEditarTordavanDialogoValidacionCaracteresInicioNickTarjetaTitulo),
		        				getContext().getString(R.string.textEditarTordavanDialogoValidacionCaracteresInicioNickTarjetaMensaje),
		        				getContext().getString(R.string.textEditarTordavanDialogoValidacionCaracteresInicioNickTarjetaBoton)
		        				);
		        		dialogo.show(fragmentManager, "tagAlerta");
						
					} else if (codigoValidarId == CODIGO_VALIDAR_ID_ERROR_CARACTERES ) { //diferente de letra, número, ._-
						FragmentManager fragmentManager = ((FragmentActivity)getContext()).getSupportFragmentManager();
		        		DialogoAlerta dialogo = new DialogoAlerta();
		        		dialogo.setDatosDialogo(getContext().getString(R.string.textEditarTordavanDialogoValidacionCaracteresNickTarjetaTitulo),
		        				getContext().getString(R.string.textEditarTordavanDialogoValidacionCaracteresNickTarjetaMensaje),
		        				getContext().getString(R.string.textEditarTordavanDialogoValidacionCaracteresNickTarjetaBoton)
		        				);
		        		dialogo.show(fragmentManager, "tagAlerta");
					}
					
					// al perder el foco se vuelve a anteponer el & si hay texto
					if (!textEditText.startsWith("&") && textEditText.length()!=0) { 
						textEditText = "&" + textEditText;
	            	}
				
				} else {
					// Only one leading "&" is stripped, matching the single "&" the watcher adds.
					if(textEditText.startsWith("&") ) {
						textEditText = textEditText.substring(1);
					}
				}
				((EditText)v).setText(textEditText);
				((EditText)v).append("");
				
			}
		});
		
		// This watcher and the five below copy the whole field text into one CodeWsVo property on
		// every change. A field set to null shows empty text, so that property stores "" rather
		// than null.
		editTextNombre.addTextChangedListener(new TextWatcher() { 
            public void afterTextChanged(Editable s) { 
            	datosTordavan.setName(s.toString());
            } 

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
            } 
            public void onTextChanged(CharSequence s, int start, int before, 
                int count) { 
            } 
        });
		
		editTextApellidos.addTextChangedListener(new TextWatcher() { 
            public void afterTextChanged(Editable s) {
            	datosTordavan.setSurname(s.toString());
            } 

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
            } 
            public void onTextChanged(CharSequence s, int start, int before, 
                int count) { 
            } 
        });
		
		editTextEmpresa.addTextChangedListener(new TextWatcher() { 
            public void afterTextChanged(Editable s) { 
            	datosTordavan.setCompany(s.toString());
            } 

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
            } 
            public void onTextChanged(CharSequence s, int start, int before, 
                int count) { 
            } 
        });
		
		editTextTipoEmpresa.addTextChangedListener(new TextWatcher() { 
            public void afterTextChanged(Editable s) { 
            	datosTordavan.setCompanyType(s.toString());
            } 

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
            } 
            public void onTextChanged(CharSequence s, int start, int before, 
                int count) { 
            } 
        });
		
		editTextRol.addTextChangedListener(new TextWatcher() { 
            public void afterTextChanged(Editable s) { 
            	datosTordavan.setCompanyRole(s.toString());
            } 

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
            } 
            public void onTextChanged(CharSequence s, int start, int before, 
                int count) { 
            } 
        });
		
		editTextDescripcion.addTextChangedListener(new TextWatcher() { 
            public void afterTextChanged(Editable s) { 
            	datosTordavan.setDescription(s.toString());
            } 

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
            } 
            public void onTextChanged(CharSequence s, int start, int before, 
                int count) { 
            } 
        });
		// Combo Tipo Tordavan
		// ArrayAdapter con layout personalizable 
		ArrayAdapter<CharSequence> adapterSpinner = ArrayAdapter.createFromResource(context, R.array.textArrayTipoTordavan, android.R.layout.simple_spinner_item);
		// Especificamos el layout que tendrá el listado que se despliega al pulsar sobre el combo 
		adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Relacionamos el adaptador con el combo 
		spinnerTextTipoTordavan.setAdapter(adapterSpinner);
		// Positions 0, 1 and 2 must follow the order of R.array.textArrayTipoTordavan and the
		// setSelection indices in setTipoTordavan. Any other position is treated as a directory
		// card.
		spinnerTextTipoTordavan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			// Stores the type string for the chosen row and updates visibility through
			// setTipoTordavan. The setSelection calls inside setTipoTordavan pick the row that
			// maps to the same type, so coming back here changes nothing.
			public void onItemSelected(AdapterView<?> adapter, View view, int pos, long id) { 
		        if (pos == 0) { 
		        	//Tipo Tordavan = Tarjeta de Directorio
		        	setTipoTordavan(getContext().getString(R.string.textWSCodeWsVoValueCodeTypeAddressBook));
		        	datosTordavan.setCodeType(getContext().getString(R.string.textWSCodeWsVoValueCodeTypeAddressBook));
		        }
		        else if (pos == 1) { 
		        	//Tipo Tordavan = Tarjeta Profesional
		        	setTipoTordavan(getContext().getString(R.string.textWSCodeWsVoValueCodeTypeVCardProfesional));
		        	datosTordavan.setCodeType(getContext().getString(R.string.textWSCodeWsVoValueCodeTypeVCardProfesional));
		        }		
		        else if (pos == 2) { 
		        	//Tipo Tordavan = Tarjeta Corporativa
		        	setTipoTordavan(getContext().getString(R.string.textWSCodeWsVoValueCodeTypeVCardCompany));
		        	datosTordavan.setCodeType(getContext().getString(R.string.textWSCodeWsVoValueCodeTypeVCardCompany));
		        }		
		        else { 
					//Tipo Tordavan = Tarjeta de Directorio
		        	setTipoTordavan(getContext().getString(R.string.textWSCodeWsVoValueCodeTypeAddressBook));
		        	datosTordavan.setCodeType(getContext().getString(R.string.textWSCodeWsVoValueCodeTypeAddressBook));
		    	}	        
			}
			
			public void onNothingSelected(AdapterView<?> arg0) {}
		});

		// CompoundButton calls this only when the checked state changes, so the holder's flag is
		// written only when the box flips.
		checkBoxIsPublic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                datosTordavan.setIsPublic(isChecked);
			}
        });
        
	}
	
	/**
	 * Makes datosNub the live holder before filling the fields, so the listeners write into the
	 * caller's object while it loads. For example, a code "abc" is stored back as "&abc", and null
	 * text properties come back as "". A null or unknown code type is stored back as the directory
	 * type by setTipoTordavan.
	 */
	public void setTordavan(CodeWsVo datosNub) {
		datosTordavan = datosNub;
		if (datosTordavan != null) {
            setIdentificador(datosTordavan.getCode());
            setTipoTordavan(datosTordavan.getCodeType());
			setNombre(datosTordavan.getName());
			setApellidos(datosTordavan.getSurname());
			setEmpresa(datosTordavan.getCompany());
			setTipoEmpresa(datosTordavan.getCompanyType());
			setRol(datosTordavan.getCompanyRole());
			setDescripcion(datosTordavan.getDescription());
			setIsPublic(datosTordavan.getIsPublic() );
			
			setImagenLogoPersonal(datosTordavan.getUserLogoUrl());
			setImagenLogoEmpresa(datosTordavan.getCompanyLogoUrl());
			// limpiar info extra
			setExtraInfoPhone(null);
			setExtraInfoEmail(null);
			setExtraInfoSkype(null);
			setExtraInfoWeb(null);
			setExtraInfoTordavan(null);
			setExtraInfoOther(null);
			setExtraInfoAddress(null);
			// cargar info extra
			setExtraInfoPhone(datosTordavan.getCodeExtraInfoWsVoPhoneList());
			setExtraInfoEmail(datosTordavan.getCodeExtraInfoWsVoEmailList());
			setExtraInfoSkype(datosTordavan.getCodeExtraInfoWsVoSkypeList());
			setExtraInfoWeb(datosTordavan.getCodeExtraInfoWsVoWebList());
			setExtraInfoTordavan(datosTordavan.getCodeExtraInfoWsVoTordavanList());
			setExtraInfoOther(datosTordavan.getCodeExtraInfoWsVoOthersList());
			setExtraInfoSocial(datosTordavan.getCodeExtraInfoWsVoSocialList());
			setExtraInfoAddress(datosTordavan.getCodeAddressWsVoList());
		} else {
			// los listeners de los campos escriben en datosTordavan al limpiarlos
			datosTordavan = new CodeWsVo();
			limpiarTordavan();
		}
	}
	
	private void setImagenLogoPersonal(String urlImagen) {
		imagenPersonal.setImagenLogoInicial(urlImagen);
	}
	
	private void setImagenLogoEmpresa(String urlImagen) {
		imagenEmpresa.setImagenLogoInicial(urlImagen);
	}
	
	/**
	 * Empties every text field, sets the type to directory card and sets the checkbox to its
	 * default. Through the listeners the holder ends with code "&", empty texts, the directory
	 * type and, only if the box flipped, the default public flag.
	 */
	private void limpiarTordavan() {
		setIdentificador(null);
		setTipoTordavan(null);
		setNombre(null);
		setApellidos(null);
		setEmpresa(null);
		setTipoEmpresa(null);
		setRol(null);
		setDescripcion(null);
		setIsPublic(null);
		
		setExtraInfoPhone(null);
		setExtraInfoEmail(null);
		setExtraInfoSkype(null);
		setExtraInfoWeb(null);
		setExtraInfoTordavan(null);
		setExtraInfoOther(null);
		setExtraInfoSocial(null);
		setExtraInfoAddress(null);
	}
	
	
    /**
     * Passes the string unchanged, with or without a leading "&"; the identifier watcher adds the
     * "&" to the stored code either way.
     */
    public void setIdentificador(String identificador){
    	editTextIdentificador.setText(identificador);
    }
    
	/**
	 * Maps a type string, case-insensitively, to a spinner row and the visible sections. Directory
	 * is row 0 with only the personal section, professional is row 1 with both sections and the
	 * role field, and company is row 2 with only the professional section and no role field. Known
	 * types leave the holder's type to the spinner listener. A null or unmatched value recurses
	 * once with the directory string, which matches the first branch, and stores that type in the
	 * holder directly.
	 */
	public void setTipoTordavan(String tipoTordavan){
		if (tipoTordavan != null) {
            if (tipoTordavan.equalsIgnoreCase(context.getString(R.string.textWSCodeWsVoValueCodeTypeAddressBook))) {
                spinnerTextTipoTordavan.setSelection(0);
                viewInfoPersonal.setVisibility(View.VISIBLE);
                viewInfoProfesional.setVisibility(View.GONE);
            } else if (tipoTordavan.equalsIgnoreCase(context.getString(R.string.textWSCodeWsVoValueCodeTypeVCardProfesional))) {
                spinnerTextTipoTordavan.setSelection(1);
                viewInfoPersonal.setVisibility(View.VISIBLE);
                // The company-type field gets different backgrounds in the professional and
                // company layouts, which differ in whether the role field is visible.
                editTextTipoEmpresa.setBackgroundResource(R.drawable._boton_blanco_1_centro_on);
                editTextRol.setVisibility(View.VISIBLE);
                viewInfoProfesional.setVisibility(View.VISIBLE);
            } else if (tipoTordavan.equalsIgnoreCase(context.getString(R.string.textWSCodeWsVoValueCodeTypeVCardCompany))) {
                spinnerTextTipoTordavan.setSelection(2);
                viewInfoPersonal.setVisibility(View.GONE);
                viewInfoProfesional.setVisibility(View.VISIBLE);
                editTextTipoEmpresa.setBackgroundResource(R.drawable._boton_blanco_1_inferior_on);
                editTextRol.setVisibility(View.GONE);
            } else {
                setTipoTordavan(context.getString(R.string.textWSCodeWsVoValueCodeTypeAddressBook));
                datosTordavan.setCodeType(context.getString(R.string.textWSCodeWsVoValueCodeTypeAddressBook));
            }
        } else {
            // sin tipo, se inicializan los campos como tarjeta de directorio
            setTipoTordavan(context.getString(R.string.textWSCodeWsVoValueCodeTypeAddressBook));
            datosTordavan.setCodeType(context.getString(R.string.textWSCodeWsVoValueCodeTypeAddressBook));
        }
	}
    
    private void setNombre(String nombre){
    	editTextNombre.setText(nombre);
    }
    
    private void setApellidos(String apellidos){
    	editTextApellidos.setText(apellidos);
    }
    
    private void setEmpresa(String empresa){
    	editTextEmpresa.setText(empresa);
    }
    
    private void setTipoEmpresa(String tipoEmpresa){
    	editTextTipoEmpresa.setText(tipoEmpresa);
    }
    
    private void setRol(String rol){
    	editTextRol.setText(rol);
    }
    
    private void setDescripcion(String descripcion){
    	editTextDescripcion.setText(descripcion);
    }
    
    /**
     * A null flag uses the boolean resource default. If the box already shows that default,
     * setChecked does not fire the listener, so a null flag in the holder stays null.
     */
    private void setIsPublic(Boolean isPublic){
    	if (isPublic == null) {
    		checkBoxIsPublic.setChecked(context.getResources().getBoolean(R.bool.textWSCodeWsVoValueIsPublicDefault));
    	} else {
    		checkBoxIsPublic.setChecked(isPublic);
    	}
    }
    
    /**
     * This setter and the ones below pass a list, or null, unchanged to the info view, which
     * decides what a null list means.
     */
    private void setExtraInfoPhone(List<CodeExtraInfoWsVo> codeExtraInfoList){
    	tordavanInfoView.setExtraInfoPhone(codeExtraInfoList);
    }
    
    private void setExtraInfoEmail(List<CodeExtraInfoWsVo> codeExtraInfoList){
    	tordavanInfoView.setExtraInfoEmail(codeExtraInfoList);
    }

    private void setExtraInfoSkype(List<CodeExtraInfoWsVo> codeExtraInfoList){
    	tordavanInfoView.setExtraInfoSkype(codeExtraInfoList);
    }
    
    private void setExtraInfoWeb(List<CodeExtraInfoWsVo> codeExtraInfoList){
    	tordavanInfoView.setExtraInfoWeb(codeExtraInfoList);
    }
    
    private void setExtraInfoTordavan(List<CodeExtraInfoWsVo> codeExtraInfoList){
    	tordavanInfoView.setExtraInfoTordavan(codeExtraInfoList);
    }
    
    private void setExtraInfoOther(List<CodeExtraInfoWsVo> codeExtraInfoList){
    	tordavanInfoView.setExtraInfoOther(codeExtraInfoList);
    }
    
    private void setExtraInfoSocial(List<CodeExtraInfoWsVo> codeExtraInfoList){
    	tordavanInfoView.setExtraInfoSocial(codeExtraInfoList);
    }
    
    private void setExtraInfoAddress(List<CodeAddressWsVo> codeExtraInfoList){
    	tordavanInfoView.setExtraInfoAddress(codeExtraInfoList);
    }

	/**
	 * Account data for the info view, forwarded without changes.
	 */
	public void setMisDatos(UserAccountWsVo misDatosUserAccount) {
		tordavanInfoView.setMisDatos(misDatosUserAccount);	
	}
    //********************************************************************
	// VALIDACIONES
    //********************************************************************
   /**
    * Valida el identificador del Tordavan sin hacer uso de ningún web service.
    * Devuelve siempre un único código: primero longitud, luego validaciones de los caracteres.
    */
	public int validarTordavan() {
		int codigoValidacion = CODIGO_VALIDAR_ID_OK;
		// The field text is passed as typed, untrimmed; after focus loss it usually starts with
		// "&", which validarIdTordavan drops before checking.
		codigoValidacion = validarIdTordavan(editTextIdentificador.getText().toString());
		
		return codigoValidacion;
		
	}

	/**
	 * Validación interna del identificador sin considerar el & inicial: longitud de 4 a 52,
	 * empezará por un número o letra (A-Z a-z 0-9 y öäüÖÄÜßñÑçÇ), luego pueden ir también . - y _
	 * @param identificador (String para validar)
	 * @return codigoValidar (primera validación que encuentra que no cumple)
	 */
	private int validarIdTordavan(String identificador) {
		// Examples: "&ab" gives LONGITUD. "_abc" fails the pattern and its first character, so it
		// gives INICIO_CARACTERES. "ab c" fails the pattern but has a valid first character, so it
		// gives CARACTERES. A 53-letter name exceeds the pattern's 52-character cap, and its valid
		// first character also makes it CARACTERES, not LONGITUD.
		int codigoValidar = CODIGO_VALIDAR_ID_OK;
		if (identificador != null) {
			// Only one leading "&" is removed, so "&&abcd" is checked as "&abcd" and fails on its
			// first character.
			if (identificador.startsWith("&")) { 
				identificador = identificador.substring(1);
			}
			
			if (identificador.length()!=0) { 
				if (identificador.length() < 4) {
					codigoValidar = CODIGO_VALIDAR_ID_ERROR_LONGITUD;
				} else {
					// One letter or digit followed by 3 to 51 letters, digits, dots, underscores
					// or hyphens, giving 4 to 52 characters in all. matches() requires the whole
					// string to fit the pattern.
					String patron = "^[a-zA-Z0-9öäüÖÄÜßñÑçÇ][a-zA-Z0-9öäüÖÄÜßñÑçÇ._-]{3,51}";
					Pattern ps = Pattern.compile(patron);
					Matcher ms = ps.matcher(identificador);
					if (!ms.matches()) {
						patron = "^[a-zA-Z0-9öäüÖÄÜßñÑçÇ]"; // comprobamos por separado el primer carácter
						ps = Pattern.compile(patron);
						// Reached only when the string has at least 4 characters, so substring(0,
						// 1) always has a character to take.
						if (!ps.matcher(identificador.substring(0, 1)).matches()) {
							codigoValidar = CODIGO_VALIDAR_ID_ERROR_INICIO_CARACTERES;
						} else {
							codigoValidar = CODIGO_VALIDAR_ID_ERROR_CARACTERES;
						}
					}
				}
			} else {
				codigoValidar = CODIGO_VALIDAR_ID_ERROR_VACIO;
			}
		}
		
		return codigoValidar;
	}

	/**
	 * Datos de la última actualización realizada del Tordavan.
	 * 
	 * @return CodeWsVo
	 */
	public CodeWsVo datosTordavan() {
        // Returns the live holder, not a copy. Later edits in the form keep changing it, and the
        // two logo URL getters write into it too.
        return datosTordavan;
	}
	
	public void insertarCodeExtraInfo(CodeExtraInfoWsVo codeExtraInfo) {
		tordavanInfoView.insertarCodeExtraInfo(codeExtraInfo);
	}
	
	public void modificarCodeExtraInfo(CodeExtraInfoWsVo codeExtraInfo) {
		tordavanInfoView.modificarCodeExtraInfo(codeExtraInfo);
	}
	
	public void insertarCodeAddress(CodeAddressWsVo codeAddressInfo) {
		tordavanInfoView.insertarCodeAddress(codeAddressInfo);
	}
	
	public void modificarCodeAddress(CodeAddressWsVo codeAddressInfo) {
		tordavanInfoView.modificarCodeAddress(codeAddressInfo);
	}
	
	public void modificarListCodeExtraInfoSocial(List<CodeExtraInfoWsVo> listCodeExtraInfoSocial) {
		tordavanInfoView.modificarCodeExtraInfoSocial(listCodeExtraInfoSocial);
	}
	
	public void insertarListCodeAddress(List<CodeAddressWsVo> listCodeExtraInfoAddress) {
		tordavanInfoView.insertarListCodeAddress(listCodeExtraInfoAddress);
	}
	
	public void insertarListCodeExtraInfos(List<CodeExtraInfoWsVo> listCodeExtraInfo) {
		tordavanInfoView.insertarListCodeExtraInfo(listCodeExtraInfo);
	}
	
	/**
	 * tipo is compared case-insensitively with the two logo type strings and must not be null. Any
	 * other value is ignored. The bitmap is stored as the view's new image, apart from its initial
	 * URL.
	 */
	public void insertarImagenLogo(Bitmap bitmapLogo, String tipo) {
		// Logo personal
		if (tipo.equalsIgnoreCase(context.getString(R.string.textParamTipoLogoPersonal))) {
			imagenPersonal.setImagenLogoNueva(bitmapLogo);
		// logo empresa
		} else if (tipo.equalsIgnoreCase(context.getString(R.string.textParamTipoLogoEmpresa))) {
			imagenEmpresa.setImagenLogoNueva(bitmapLogo);
		}
	}
	
	/**
	 * Copies the image view's initial URL into datosTordavan before returning it, so calling this
	 * changes the stored value.
	 */
	public String getUserLogoUrl() {
		datosTordavan.setUserLogoUrl(imagenPersonal.getUrlImagenInicial());
		return datosTordavan.getUserLogoUrl();
	}
	
	/**
	 * Copies the image view's initial URL into datosTordavan before returning it, so calling this
	 * changes the stored value.
	 */
	public String getCompanyLogoUrl() {
		datosTordavan.setCompanyLogoUrl(imagenEmpresa.getUrlImagenInicial());
		return datosTordavan.getCompanyLogoUrl();
	}

	/**
	 * True if either image view holds a newly picked bitmap; the two getters below return those
	 * bitmaps.
	 */
	public boolean hayLogoNuevo() {
		return (imagenPersonal.hayImagenNueva() || imagenEmpresa.hayImagenNueva());
	}
	
	public Bitmap getLogoPersonal() {
		// Returns the personal view's new bitmap, which is separate from the URL that
		// getUserLogoUrl copies into the holder.
		return imagenPersonal.getBitmapLogoNuevo();
	}
	
	public Bitmap getLogoEmpresa() {
		return imagenEmpresa.getBitmapLogoNuevo();
	}
	  
}
