/*
 * Builds the contact-data editing form by inflating one layout that holds eight sub-editors: six
 * EditInfoView lists (phone, email, skype, web, tordavan, others), a social view and an address
 * view. It then routes data to the right one. Per-category setters hand each editor its list.
 * setMisDatos gives editors the user's saved values. The insert and modify methods pick the editor
 * by comparing the item's category string, ignoring case, with string resources. initView runs
 * from both constructors and fills every field, and every other method dereferences those fields.
 */
package es.tordavan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import es.tordavan.R;
import es.tordavan.pojos.CodeAddressWsVo;
import es.tordavan.pojos.CodeExtraInfoWsVo;
import es.tordavan.pojos.UserAccountWsVo;

import java.util.List;

/***
 * Componente para crear y editar los datos del tordavan
 * */
public class EditTordavanInfoView extends LinearLayout {

	/**
	 * Each field points to a child declared in view_edit_tordavan_datos_layout. initView casts
	 * them, so the layout must hold these ids with these types.
	 */
	private Context context;
	private EditInfoView viewTelefono;
	private EditInfoView viewEmail;
	private EditInfoView viewWeb;
	private EditInfoView viewSkype;
	private EditInfoView viewTordavan;
	private EditInfoView viewOtros;
	private EditInfoSocialView viewSocial;
	private EditInfoAddressView viewDireccion; 

	/**
	 * Constructor for creating the view in code; it inflates the same layout as the XML
	 * constructor.
	 */
	public EditTordavanInfoView(Context context) {
		super(context);
		this.initView(context);
	}

	/**
	 * Constructor used when inflating from XML; attrs only reach super and are not read here.
	 */
	public EditTordavanInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}

	private void initView(Context pContext){

		this.context = pContext;
		// cargar xml
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the layout's children become children of this view, which is
		// what lets the findViewById calls below reach them.
		inflater.inflate(R.layout.view_edit_tordavan_datos_layout,this, true);
		// se recuperan las views de dentro del layout
		viewTelefono = (EditInfoView)findViewById(R.id.idViewEditInfoTelefono);
		viewEmail = (EditInfoView)findViewById(R.id.idViewEditInfoEmail);
		viewSkype = (EditInfoView)findViewById(R.id.idViewEditInfoSkype);
		viewWeb = (EditInfoView)findViewById(R.id.idViewEditInfoWeb);
		viewTordavan = (EditInfoView)findViewById(R.id.idViewEditInfoTordavan);
		viewOtros = (EditInfoView)findViewById(R.id.idViewEditInfoOtros);
		viewSocial = (EditInfoSocialView)findViewById(R.id.idViewEditInfoSocial);
		viewDireccion = (EditInfoAddressView)findViewById(R.id.idViewEditInfoDireccion);
	}

	/**
	 * In EditInfoView, a non-null list is stored by reference and each item is appended as a row
	 * without clearing earlier rows, so calling twice duplicates rows; later inserts and deletes
	 * in the editor mutate this same list. A null list clears the rows and starts an empty list.
	 */
	public void setExtraInfoPhone(List<CodeExtraInfoWsVo> codeExtraInfoList){
		viewTelefono.setDatosInfo(codeExtraInfoList);
	}

	public void setExtraInfoEmail(List<CodeExtraInfoWsVo> codeExtraInfoList){
		viewEmail.setDatosInfo(codeExtraInfoList);
	}

	public void setExtraInfoSkype(List<CodeExtraInfoWsVo> codeExtraInfoList){
		viewSkype.setDatosInfo(codeExtraInfoList);
	}

	public void setExtraInfoWeb(List<CodeExtraInfoWsVo> codeExtraInfoList){
		viewWeb.setDatosInfo(codeExtraInfoList);
	}

	public void setExtraInfoTordavan(List<CodeExtraInfoWsVo> codeExtraInfoList){
		viewTordavan.setDatosInfo(codeExtraInfoList);
	}

	public void setExtraInfoOther(List<CodeExtraInfoWsVo> codeExtraInfoList){
		viewOtros.setDatosInfo(codeExtraInfoList);
	}

	/**
	 * Handed to the social editor's own setDatosInfo; it is not an EditInfoView.
	 */
	public void setExtraInfoSocial(List<CodeExtraInfoWsVo> codeExtraInfoList){
		viewSocial.setDatosInfo(codeExtraInfoList);
	}

	/**
	 * Address data uses its own value type and goes only to the address editor.
	 */
	public void setExtraInfoAddress(List<CodeAddressWsVo> codeExtraInfoAddressList){
		viewDireccion.setDatosAddress(codeExtraInfoAddressList);
	}

	/**
	 * A null account is ignored, and only non-empty lists are passed on. An editor that never
	 * receives one keeps a null list, so its insert row opens EditarExtraInfoActivity. One that
	 * receives a list shows DialogoMultiopcionInsertInfo with these saved values instead.
	 */
	public void setMisDatos(UserAccountWsVo misDatosUserAccount){
		if(misDatosUserAccount != null){
			// mis datos localizacion
			if(misDatosUserAccount.getUserAddressWsVoList() != null && !misDatosUserAccount.getUserAddressWsVoList().isEmpty()){
				viewDireccion.setUserAddressWsVoList(misDatosUserAccount.getUserAddressWsVoList());
			}
			// mis datos email
			if(misDatosUserAccount.getUserExtrainfoWsVoEmailList() != null && !misDatosUserAccount.getUserExtrainfoWsVoEmailList().isEmpty()){
				viewEmail.setUserExtraInfoWsVoList(misDatosUserAccount.getUserExtrainfoWsVoEmailList());
			}
			// mis datos tordavan
			if(misDatosUserAccount.getUserExtrainfoWsVoTordavanList() != null && !misDatosUserAccount.getUserExtrainfoWsVoTordavanList().isEmpty()){
				viewTordavan.setUserExtraInfoWsVoList(misDatosUserAccount.getUserExtrainfoWsVoTordavanList());
			}
			// mis datos otros
			if(misDatosUserAccount.getUserExtrainfoWsVoOthersList() != null && !misDatosUserAccount.getUserExtrainfoWsVoOthersList().isEmpty()){
				viewOtros.setUserExtraInfoWsVoList(misDatosUserAccount.getUserExtrainfoWsVoOthersList());
			}
			// mis datos skype
			if(misDatosUserAccount.getUserExtrainfoWsVoSkypeList() != null && !misDatosUserAccount.getUserExtrainfoWsVoSkypeList().isEmpty()){
				viewSkype.setUserExtraInfoWsVoList(misDatosUserAccount.getUserExtrainfoWsVoSkypeList());
			}
			// mis datos telefono
			if(misDatosUserAccount.getUserExtrainfoWsVoPhoneList() != null && !misDatosUserAccount.getUserExtrainfoWsVoPhoneList().isEmpty()){
				viewTelefono.setUserExtraInfoWsVoList(misDatosUserAccount.getUserExtrainfoWsVoPhoneList());
			}
			// mis datos web
			if(misDatosUserAccount.getUserExtrainfoWsVoWebList() != null && !misDatosUserAccount.getUserExtrainfoWsVoWebList().isEmpty()){
				viewWeb.setUserExtraInfoWsVoList(misDatosUserAccount.getUserExtrainfoWsVoWebList());
			}
			// mis datos social
			if(misDatosUserAccount.getUserExtrainfoWsVoSocialList() != null && !misDatosUserAccount.getUserExtrainfoWsVoSocialList().isEmpty()){
				// los datos sociales no se asignan a la view
			}
		}
	}

	/**
	 * The item's category must be non-null or equalsIgnoreCase throws. A category matching none of
	 * the six resources is dropped silently, and social and address items are never routed here
	 * since they have their own methods. The item is added both as a row and to the editor's list.
	 */
	public void insertarCodeExtraInfo(CodeExtraInfoWsVo codeExtraInfo){
		String category = codeExtraInfo.getCategoryWsEnum();
		// se comprueba el tipo para ver a que view insertar
		if(category.equalsIgnoreCase(context.getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumPhone))){
			// phone
			viewTelefono.insertarCodeExtraInfo(codeExtraInfo);
		}
		else if(category.equalsIgnoreCase(context.getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumEmail))){
			// email
			viewEmail.insertarCodeExtraInfo(codeExtraInfo);
		}
		else if(category.equalsIgnoreCase(context.getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumSkype))){
			// skype
			viewSkype.insertarCodeExtraInfo(codeExtraInfo);
		}
		else if(category.equalsIgnoreCase(context.getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumWeb))){
			// web
			viewWeb.insertarCodeExtraInfo(codeExtraInfo);
		}
		else if(category.equalsIgnoreCase(context.getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumTordavan))){
			// tordavan
			viewTordavan.insertarCodeExtraInfo(codeExtraInfo);
		}
		else if(category.equalsIgnoreCase(context.getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumOthers))){
			// others
			viewOtros.insertarCodeExtraInfo(codeExtraInfo);
		}
	}

	/**
	 * Routed by category like inserts. The target EditInfoView finds the stored item by id, copies
	 * description and value into it, then rewrites the text of every row tagged with that id. If
	 * that editor holds no item with the id, its lookup returns null and the copy throws, so the
	 * category must name the editor that owns the item.
	 */
	public void modificarCodeExtraInfo(CodeExtraInfoWsVo codeExtraInfo){
		String category = codeExtraInfo.getCategoryWsEnum();
		// se comprueba el tipo para ver a que view modificar
		if(category.equalsIgnoreCase(context.getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumPhone))){
			// phone
			viewTelefono.modificarCodeExtraInfo(codeExtraInfo);
		}
		else if(category.equalsIgnoreCase(context.getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumEmail))){
			// email
			viewEmail.modificarCodeExtraInfo(codeExtraInfo);
		}
		else if(category.equalsIgnoreCase(context.getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumSkype))){
			// skype
			viewSkype.modificarCodeExtraInfo(codeExtraInfo);
		}
		else if(category.equalsIgnoreCase(context.getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumWeb))){
			// web
			viewWeb.modificarCodeExtraInfo(codeExtraInfo);
		}
		else if(category.equalsIgnoreCase(context.getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumTordavan))){
			// tordavan
			viewTordavan.modificarCodeExtraInfo(codeExtraInfo);
		}
		else if(category.equalsIgnoreCase(context.getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumOthers))){
			// others
			viewOtros.modificarCodeExtraInfo(codeExtraInfo);
		}
	}

	/**
	 * Delegates a single new address to the address editor.
	 */
	public void insertarCodeAddress(CodeAddressWsVo codeAddressInfo){
		viewDireccion.insertarCodeExtraInfoAddress(codeAddressInfo);
	}

	/**
	 * Delegates an edited address to the address editor, which matches it on its side.
	 */
	public void modificarCodeAddress(CodeAddressWsVo codeAddressInfo){
		viewDireccion.modificarCodeExtraInfoAddress(codeAddressInfo);
	}
	
	/**
	 * The social editor receives the whole list at once rather than item by item.
	 */
	public void modificarCodeExtraInfoSocial(List<CodeExtraInfoWsVo> listCodeExtraInfoSocial){
		viewSocial.modificarDatosSocial(listCodeExtraInfoSocial);
	}

	/**
	 * Delegates a batch of new addresses to the address editor.
	 */
	public void insertarListCodeAddress(List<CodeAddressWsVo> listCodeExtraInfoAddress) {
		viewDireccion.insertarListCodeExtraInfoAddress(listCodeExtraInfoAddress);
	}
	
	/**
	 * Only the first element's category is read, and the whole list goes to that editor, so a list
	 * mixing categories lands in one editor. A null or empty list, or an unknown category, does
	 * nothing.
	 */
	public void insertarListCodeExtraInfo(List<CodeExtraInfoWsVo> listCodeExtraInfo){
		String category = null;
		if (listCodeExtraInfo != null && !listCodeExtraInfo.isEmpty()) {
			category = listCodeExtraInfo.get(0).getCategoryWsEnum();
		}
		// se comprueba a que elemento mandar la lista
		if(category != null){
			// In EditInfoView each item then gets a fresh negative id from that editor's counter,
			// overwriting any id it had. For example, with the counter at its initial -1, a
			// two-item list receives -2 and -3.
			if(category.equalsIgnoreCase(context.getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumPhone))){
				// phone
				viewTelefono.insertarListCodeExtraInfo(listCodeExtraInfo);
			}
			else if(category.equalsIgnoreCase(context.getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumEmail))){
				// email
				viewEmail.insertarListCodeExtraInfo(listCodeExtraInfo);
			}
			else if(category.equalsIgnoreCase(context.getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumSkype))){
				// skype
				viewSkype.insertarListCodeExtraInfo(listCodeExtraInfo);
			}
			else if(category.equalsIgnoreCase(context.getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumWeb))){
				// web
				viewWeb.insertarListCodeExtraInfo(listCodeExtraInfo);
			}
			else if(category.equalsIgnoreCase(context.getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumTordavan))){
				// tordavan
				viewTordavan.insertarListCodeExtraInfo(listCodeExtraInfo);
			}
			else if(category.equalsIgnoreCase(context.getString(R.string.textWSCodeExtraInfoWsVoValueCategoryWsEnumOthers))){
				// others
				viewOtros.insertarListCodeExtraInfo(listCodeExtraInfo);
			}
		}
	}

}
