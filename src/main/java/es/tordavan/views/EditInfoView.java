package es.tordavan.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.tordavan.R;
import es.tordavan.dialog.DialogoMultiopcionInsertInfo;
import es.tordavan.func_editar_tordavan.EditarExtraInfoActivity;
import es.tordavan.pojos.CodeExtraInfoWsVo;
import es.tordavan.pojos.UserExtraInfoWsVo;

import java.util.ArrayList;
import java.util.List;

/***
 * Clase personalizada para pintar los diferentes elementos que conforman
 * la parte de los datos de info extra de nuestro tordavan
 * <br>
 * - La lista de datos de un tordavan
 * - La view para añadir nuevos datos
 * */
public class EditInfoView extends LinearLayout{

	/**
	 * Invariant: the insert row inflated in initView is always the last child. Every data row
	 * added before it carries its item id as its tag, and datosInfo holds the items those rows
	 * show.
	 */
	private Context context;
	private List<CodeExtraInfoWsVo> datosInfo;
	/**
	 * Ids for items created here count down from -2, because contId is decremented before each
	 * use. The first new item gets -2 and the next gets -3. They are unique only within this view.
	 */
	private Long contId = -1L;
	private List<UserExtraInfoWsVo> misDatosExtraInfo = null;
	/** categoria-tipo estos datos */
	private String category = "";
	// texto
	private String textInsert = "";

	public EditInfoView(Context contexto) {
		super(contexto);
		initView(contexto);
	}

	public EditInfoView(Context contexto, AttributeSet atributos){
		super(contexto, atributos);
		// Attributes are read before initView because initView copies textInsert into the insert
		// row's label. The one-argument constructor leaves that label empty.
		setAttributos(atributos, contexto);
		initView(contexto);
	}

	private void initView(Context contexto){

		this.context = contexto;
		datosInfo = new ArrayList<CodeExtraInfoWsVo>();
		// establecer layout
		setOrientation(LinearLayout.VERTICAL);
		// cargar xml
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_edit_datos_insertar_layout,this, true);
		// With attachToRoot true, the inflated insert row becomes child 0. Data rows added later
		// are placed before it.
		View viewInsert = (LinearLayout)getChildAt(0);

		viewInsert.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View pView) {
				// se añade codeExtraInfo nuevo
				CodeExtraInfoWsVo codeExtraInfo = new CodeExtraInfoWsVo();
				// The id is used up even if the dialog or editor is cancelled, so ids can skip
				// values.
				contId--;
				codeExtraInfo.setIdCodeExtraInfo(contId);
				codeExtraInfo.setCategoryWsEnum(category);
				// When the user's own entries are set, the user picks from a dialog. Otherwise the
				// editor opens directly and its result goes to the hosting activity under the
				// insert request code. Both branches need the context to be a FragmentActivity or
				// Activity.
				if(misDatosExtraInfo != null){
					android.support.v4.app.FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
					DialogoMultiopcionInsertInfo dialogo = new DialogoMultiopcionInsertInfo();
					dialogo.setContext(context);
					dialogo.setTipoDatos(context.getString(R.string.textParamCodeExtraInfo));
					dialogo.setCodeExtraInfo(codeExtraInfo);
					dialogo.setUserExtraInfo(misDatosExtraInfo);
					dialogo.show(fragmentManager, "tagMultiOpcion");
				}else{
					Intent intent = new Intent(context, EditarExtraInfoActivity.class);
					intent.putExtra(context.getString(R.string.textParamCodeExtraInfo), codeExtraInfo);
					((Activity)context).startActivityForResult(intent, context.getResources().getInteger(R.integer.requestCodeInsertarExtraInfo));
				}
			}
		});
		
		TextView textViewInsert = (android.widget.TextView)findViewById(R.id.idTextViewEditarDatosInsertarInfoTordavan);
		textViewInsert.setText(textInsert);
	}
	
	private void setAttributos(AttributeSet atributos, Context contexto){
		TypedArray textInsertAttr = contexto.getTheme().obtainStyledAttributes(atributos, R.styleable.EditInfoView, 0, 0);
		try {
			// Indexes 0 and 1 are positions in the EditInfoView styleable array.
			textInsert = textInsertAttr.getString(0);
			category = textInsertAttr.getString(1);
		}
		finally {
			// Recycled in finally so the TypedArray is released even if reading fails.
			textInsertAttr.recycle();
		}
	}

	/**
	 * A non-null list is kept by reference, so later inserts and deletes change the caller's list.
	 * Its rows are added after any rows already shown. Null removes all data rows and starts an
	 * empty list.
	 */
	public void setDatosInfo(List<CodeExtraInfoWsVo> datosInfo){
		if(datosInfo != null){
			this.datosInfo = datosInfo;
			for(CodeExtraInfoWsVo codeInfo : datosInfo){
				addViewMostrarDatos(codeInfo);
			}
		}
		else{
			clearCodeExtraInfo();
			this.datosInfo = new ArrayList<CodeExtraInfoWsVo>();
		}
	}

	public void setUserExtraInfoWsVoList(List<UserExtraInfoWsVo> userExtraInfoWsVoList){
		this.misDatosExtraInfo = userExtraInfoWsVoList;
	}

	/**
	 * Builds one data row and places it just above the insert row. The row is read by position.
	 * Child 0 is the delete toggle image. Child 1 holds the label/value layout (label at 0, value
	 * at 1) and the delete button (at 1). Reordering view_edit_datos_mostrar_layout breaks these
	 * casts.
	 */
	public void addViewMostrarDatos(CodeExtraInfoWsVo codeExtraInfo){
		String etiqueta = codeExtraInfo.getDescription();
		String valor = codeExtraInfo.getValue();
		Long idCodeExtraInfo = codeExtraInfo.getIdCodeExtraInfo();
		// se obtiene el layout para pintar la view
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View viewInsertar = inflater.inflate(R.layout.view_edit_datos_mostrar_layout, null, false);
		// se establece el identificador del codeExtraInfoVo correspondiente
		viewInsertar.setTag(idCodeExtraInfo);
		// se inserta la etiqueta
		android.widget.TextView textViewEtiqueta = (android.widget.TextView)((ViewGroup)((ViewGroup)((LinearLayout)viewInsertar).getChildAt(1)).getChildAt(0)).getChildAt(0);
		// se inserta el dato
		android.widget.TextView textViewDatos = (android.widget.TextView)((ViewGroup)((ViewGroup)((LinearLayout)viewInsertar).getChildAt(1)).getChildAt(0)).getChildAt(1);
		textViewEtiqueta.setText(etiqueta);
		textViewDatos.setText(valor);
		// se prepara el listener para el boton que aparece y desaparece
		ImageView imagenEliminar = (ImageView)((LinearLayout)viewInsertar).getChildAt(0);
		imagenEliminar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View pButton) {
				// recuperar el boton
				android.widget.Button buttonEliminar = (android.widget.Button)((ViewGroup)((ViewGroup)pButton.getParent()).getChildAt(1)).getChildAt(1);
				// The content description doubles as the toggle state. "Normal" means the delete
				// button is hidden. "Rotated" means the button is shown and the icon is turned 270
				// degrees.
				ImageView imageview = (ImageView)pButton;
				// se pregunta por el estado de la imagen para saber que accion se va a llevar a cabo
				if(pButton.getContentDescription().toString().equalsIgnoreCase(context.getString(R.string.textCrearTarjImagenEliminarNormal))){
					// mostrar
					imageview.setContentDescription(context.getString(R.string.textCrearTarjImagenEliminarRotada));
					// se rota la imagen
					Matrix matrix = new Matrix();
					matrix.postRotate(270);
					Bitmap original = BitmapFactory.decodeResource(getResources(), R.drawable._icon_eliminar);
					Bitmap rotatedBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
					imageview.setImageBitmap(rotatedBitmap);
					buttonEliminar.setVisibility(android.widget.Button.VISIBLE);
				}
				else{
					// ocultar
					imageview.setImageResource(R.drawable._icon_eliminar);
					imageview.setContentDescription(context.getString(R.string.textCrearTarjImagenEliminarNormal));
					buttonEliminar.setVisibility(android.widget.Button.GONE);
				}
			}
		});

		// se prepara el listener para el boton que desaparece el elemento
		Button botonEliminar = (Button)((ViewGroup)((ViewGroup)viewInsertar).getChildAt(1)).getChildAt(1);
		botonEliminar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View pButton) {
				// se borra el elemento del layout padre
				View viewEliminar = (View)pButton.getParent().getParent();
				// The button's parent's parent is the row, and the row's tag holds the item id.
				Long idCodeExtraInfo = (Long)viewEliminar.getTag();
				LinearLayout linearLayoutPadre = (LinearLayout)viewEliminar.getParent();
				linearLayoutPadre.removeView(viewEliminar);

				// If only the insert row remains, it becomes fully rounded. Otherwise the new
				// first row takes the top-rounded background.
				if(linearLayoutPadre.getChildCount() == 1){
					// es el unico elemento, por lo que se cambia a redondo
					((LinearLayout)linearLayoutPadre.getChildAt(linearLayoutPadre.getChildCount()-1)).getChildAt(1).setBackgroundResource(R.drawable._boton_blanco_1_selector);
				}
				else{
					// no es el unico elemento, por lo que se cambia la siguiente a redondo
					((LinearLayout)linearLayoutPadre.getChildAt(0)).getChildAt(1).setBackgroundResource(R.drawable._boton_blanco_1_superior_selector);
				}

				// se borra el dato de la lista
				removeDatosInfo(idCodeExtraInfo);
			}
		});
		
		// se prepara el listener para el elemento de info extra para abrir la
		// acivity de EditarExtraInfoActivity
		LinearLayout layoutDatos = (LinearLayout)((ViewGroup)((ViewGroup)viewInsertar).getChildAt(1)).getChildAt(0);
		layoutDatos.setOnClickListener(new OnClickListener() {
			public void onClick(View pDatos) {
				// se obtiene el id del objeto para recuperar el codeExtraInfo
				View viewInsertar = (View)((ViewGroup)pDatos.getParent()).getParent();
				Long idCodeExtraInfo = (Long)viewInsertar.getTag();
				// This is null if no item has this id, and it is sent to the editor as is, with
				// the modify request code.
				CodeExtraInfoWsVo codeExtraInfo = getDatoInfo(idCodeExtraInfo);
				// se lanza la activity
				Intent intent = new Intent(context, EditarExtraInfoActivity.class);
				intent.putExtra(context.getString(R.string.textParamCodeExtraInfo), codeExtraInfo);
				((Activity)context).startActivityForResult(intent, context.getResources().getInteger(R.integer.requestCodeModificarExtraInfo));
			}
		});

		// Checked before addView. A count of 1 means only the insert row exists, so the new row is
		// the first one. The new row takes the top-rounded background and the insert row takes the
		// bottom-rounded one.
		if(getChildCount() == 1){
			// se añade el primero, por lo que se le cambia el boron a redondo
			((LinearLayout)viewInsertar).getChildAt(1).setBackgroundResource(R.drawable._boton_blanco_1_superior_selector);
			((LinearLayout)getChildAt(0)).getChildAt(1).setBackgroundResource(R.drawable._boton_blanco_1_inferior_selector);
		}

		// Index getChildCount()-1 puts the row just before the insert row, which keeps the insert
		// row last.
		addView(viewInsertar,getChildCount()-1);
	}

	private CodeExtraInfoWsVo getDatoInfo(Long id){
		// se busca el dato correspondiente al id
		CodeExtraInfoWsVo codeExtraInfoReturn = null;
		for(CodeExtraInfoWsVo codeExtraInfo : datosInfo){
			Long idCodeExtraInfo = codeExtraInfo.getIdCodeExtraInfo();
			// equals compares the Long values, whereas == would compare boxed references. If ids
			// repeat, the last match wins. No match returns null.
			if(idCodeExtraInfo.equals(id)){
				codeExtraInfoReturn = codeExtraInfo;
			}
		}
		return codeExtraInfoReturn;
	}

	private void removeDatosInfo(Long id){
		// se busca el dato correspondiente al id
		CodeExtraInfoWsVo codeExtraInfoBorrar = null;
		for(CodeExtraInfoWsVo codeExtraInfo : datosInfo){
			Long idCodeExtraInfo = codeExtraInfo.getIdCodeExtraInfo();
			if(idCodeExtraInfo.equals(id)){
				// elemento a borrar
				codeExtraInfoBorrar = codeExtraInfo;
			}
		}
		// se borra el objeto de la lista
		if(codeExtraInfoBorrar != null){
			// Removed after the loop, because removing inside the for-each would throw
			// ConcurrentModificationException. Only the last matching item is removed.
			datosInfo.remove(codeExtraInfoBorrar);
		}
	}
	
	/**
	 * Borrar todos los codeExtraInfo de la vista
	 * */
	public void clearCodeExtraInfo(){
		// Removes every child except the last one, the insert row. datosInfo is left unchanged.
		removeViews(0, getChildCount()-1);
		// se cambia el blanco de arriba a redondo
		((LinearLayout)getChildAt(0)).getChildAt(1).setBackgroundResource(R.drawable._boton_blanco_1_selector);
	}
	
	/**
	 * Inserta un codeExtraInfo
	 * */
	public void insertarCodeExtraInfo(CodeExtraInfoWsVo codeExtraInfo){
		// Keeps the item's own id, unlike insertarListCodeExtraInfo, which assigns new ones.
		addViewMostrarDatos(codeExtraInfo);
		datosInfo.add(codeExtraInfo);
	}
	
	/**
	 * Insertar lista de codesExtraInfo
	 * @param listCodeExtraInfo lista de codesExtraInfo
	 * */
	public void insertarListCodeExtraInfo(List<CodeExtraInfoWsVo> listCodeExtraInfo){
		// The list must not be null. Each item's id is overwritten with a fresh negative id. For
		// example, with contId at -3, three items get -4, -5 and -6.
		for(CodeExtraInfoWsVo codeExtraInfo : listCodeExtraInfo){
			// se asigna un id al elemento
			contId--;
			codeExtraInfo.setIdCodeExtraInfo(contId);
			addViewMostrarDatos(codeExtraInfo);
			datosInfo.add(codeExtraInfo);
		}
	}
	
	/**
	 * Modificar dato de info
	 * */
	public void modificarCodeExtraInfo(CodeExtraInfoWsVo codeExtraInfo){
		// The id must already be in datosInfo, or the lookup returns null and the next line throws
		// NullPointerException. The stored object is updated in place first, then its row.
		CodeExtraInfoWsVo datosInfoExtra = getDatoInfo(codeExtraInfo.getIdCodeExtraInfo());
		datosInfoExtra.setDescription(codeExtraInfo.getDescription());
		datosInfoExtra.setValue(codeExtraInfo.getValue());
		modificarViewMostrarDatos(codeExtraInfo);
	}
	
	/**
	 * Actualiza la etiqueta y el dato de la view con el id del codeExtraInfo
	 * */
	public void modificarViewMostrarDatos(CodeExtraInfoWsVo codeExtraInfo){
		String etiqueta = codeExtraInfo.getDescription();
		String valor = codeExtraInfo.getValue();
		Long idCodeExtraInfo = codeExtraInfo.getIdCodeExtraInfo();
		// se recorren los childs para mirar que view tiene el mismo tag
		for(int i = 0; i < getChildCount(); i++){
			// The insert row has no tag, so it is skipped.
			if(getChildAt(i).getTag() != null){
				if(getChildAt(i).getTag().equals(idCodeExtraInfo)){
					// se modifica
					// se inserta la etiqueta
					android.widget.TextView textViewEtiqueta = (android.widget.TextView)((ViewGroup)((ViewGroup)((LinearLayout)getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(0);
					// se inserta el dato
					android.widget.TextView textViewDatos = (android.widget.TextView)((ViewGroup)((ViewGroup)((LinearLayout)getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(1);
					textViewEtiqueta.setText(etiqueta);
					textViewDatos.setText(valor);
				}
			}
		}
	}

}
