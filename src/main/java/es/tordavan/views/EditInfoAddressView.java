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
import es.tordavan.func_editar_tordavan.EditarExtraInfoDireccionActivity;
import es.tordavan.pojos.CodeAddressWsVo;
import es.tordavan.pojos.UserAddressWsVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase EditInfoAddressView.
 * 
 * Esta clase es un LinearLayout que representa el view en el que, dependiendo si estamos en el registro
 * o en la pantalla de modificación de datos del usuario, muestra un botón para introducir datos o bien
 * los datos ya introducidos, y permite realizar operaciones con ellos
 */
public class EditInfoAddressView extends LinearLayout {
	

	/** Contexto de la activity */
	private Context context;
	
	/** Id negativo que se asigna a los elementos que se añaden al layout de forma consecutiva y
	 * que no están asignadas con el valor devuelto por el web service. Se utiliza para diferenciar
	 * entre los elementos que se crean cuando se está en la pantalla de modificación de direcciones en la
	 * pantalla de registro */
	private Long contId = -1l;
	
	/** Lista con los datos de las direcciones mostradas en el layout */
	private List<CodeAddressWsVo> datosAddress;
	
	/** Lista con los datos de las direcciones recuperada directamente del web service. NO es nula si
	 * estamos en la pantalla de modificación de direcciones */
	private List<UserAddressWsVo> misDatosAddress = null;
	
	/** String que muestra el texto dentro del botón para introducir datos */
	private String textInsert = "";
		
	/** Constructor básico (no inicializa la vista) */
	public EditInfoAddressView(Context context) {
		// Only this constructor skips initView, so context and datosAddress stay null. The methods
		// that inflate rows or read the list cannot be used on a view built this way.
		super(context);
	}
	
	/** Constructor con atributos
	 * 
	 * Constructor que utiliza los atributos heredados al crear la view en función de los atributos
	 * definidos en el xml
	 */
	public EditInfoAddressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Must run before initView, which copies textInsert into the insert row's label.
		setAttributos(attrs, context);
		initView(context);
	}
	
	
	/** Función initView
	 * 
	 * Se encarga de realizar la vista del layout, asignar valores, etc
	 */
	private void initView(Context contexto) {
		//Primero asignamos el contexto a la variable de la clase
		context = contexto;
		//Y creamos la lista de datos de address (vacía)
		datosAddress = new ArrayList<CodeAddressWsVo>();
		
		//Asignamos orientación vertical al layout
		this.setOrientation(LinearLayout.VERTICAL);
		//Y creamos como hijo del layout padre el layout de insertar datos
		LayoutInflater lInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view makes the insert row child 0 at first. Every later addView slots
		// in ahead of it, so it remains the last child.
		lInflater.inflate(R.layout.view_edit_datos_insertar_layout, this, true);
		//Asignamos un click listener al layout de insertar datos
		LinearLayout viewInsert = (LinearLayout)this.getChildAt(0); 
		viewInsert.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				//Creamos un objeto CodeAddressWsVo para enviarlo como parametro
				CodeAddressWsVo codeAddressInfo = new CodeAddressWsVo();
				//Y asignamos un id (que es un id negativo)
				contId = contId - 1;
				// The counter is decremented before use, so ids run -2, -3 and so on. The number
				// is spent even if the user cancels the dialog or activity. Negative ids mark rows
				// created on this screen.
				codeAddressInfo.setIdCodeAddress(contId);
				//Si estamos en la pantalla de modificación de direcciones, podemos seleccionar continuar con datos
				//existentes o bien introducir nuevos datos; para ello lanzamos un dialogo de múltiples opciones
				if (misDatosAddress != null){
					// This path needs the view's context to be a FragmentActivity. The
					// registration path below only needs an Activity, which receives the result
					// through startActivityForResult.
					FragmentManager fm = ((FragmentActivity)getContext()).getSupportFragmentManager();
			       	DialogoMultiopcionInsertInfo dialog = new DialogoMultiopcionInsertInfo();
			       	dialog.setContext(context);
			       	//Asignamos el tipo de insert data que estamos utilizando
			       	dialog.setTipoDatos(context.getString(R.string.textParamCodeAddressInfo));
			       	dialog.setCodeAddressInfo(codeAddressInfo);
			       	dialog.setUserAddressInfo(misDatosAddress);
			       	dialog.show(fm, "tagMultiOpcion");
				}//En caso de que estemos en la pantalla de registro, directamente lanzamos la activity para 
				//rellenar los datos
				else {
					//Creamos el intent de la clase que corresponda
					Intent intent = new Intent(context, EditarExtraInfoDireccionActivity.class);
					//Pasamos el parametro al lanzar la activity
					intent.putExtra(context.getString(R.string.textParamCodeAddressInfo), codeAddressInfo);
					//Y lanzamos la activity
					((Activity) context).startActivityForResult(intent, context.getResources().getInteger(R.integer.requestCodeInsertarExtraInfoAddress));
				}
			}
		});
		//Obtenemos el control de texto de textView y le asignamos el texto recuperado en los atributos
		TextView textViewInsert = (TextView)this.findViewById(R.id.idTextViewEditarDatosInsertarInfoTordavan);
		textViewInsert.setText(textInsert);
	}
	
	/** Función setAttributos
	 * 
	 * Inicializar los atributos asignados al crear la view en función del xml
	 */
	private void setAttributos(AttributeSet attrs, Context context) {
		//Obtenemos los datos del attribute set que recibimos en el constructor
		TypedArray atributos = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EditInfoView, 0, 0);
		try {
			//Recuperamos el texto que se mostrará en la plantilla (primer atributo)
			textInsert = atributos.getString(0);
		} finally {
			//Liberamos el array de atributos
			atributos.recycle();
		}
	}
		
	/** Función setDatosAddress
	 * 
	 * Añade a la vista todos los datos de direcciones existentes para el usuario, para permitir su
	 * modificación 
	 */
	public void setDatosAddress(List<CodeAddressWsVo> datosAddress) {
		//Comprobamos primero si no vienen nulos; si lo son, se deja directamente la plantilla en blanco
		if (datosAddress != null){
			//En caso contrario lo guardamos
			this.datosAddress = datosAddress;
			//Y ahora creamos las views utilizando la lista que nos llega como parametro
			for (CodeAddressWsVo codeAddress : datosAddress){
				//Por cada objecto, añadimos una view con el valor correspondiente
				addViewMostrarDatos(codeAddress);
			}
		}//En este caso, cogemos todos los items de extra info que estén definidos y los eliminamos.
		//Esto será así, tanto si se entra en la opción de modificación de direcciones cuando no tenemos
		//datos, o bien cuando estamos en registro y no hemos introducido aún ningún dato
		else {
			// Reached when the list is null. It removes every row but the insert row and resets
			// that row's background.
			this.clearCodeExtraInfo();
			//Limpiamos la lista
			this.datosAddress = new ArrayList<CodeAddressWsVo>();
		}
	}
	

	/** Función setUserAddressWsVoList
	 * 
	 * Función que se utiliza sólo para la pantalla de modificación de direcciones
	 */
	public void setUserAddressWsVoList(List<UserAddressWsVo> userAddressWsVoList) {
		//En este caso, asignamos la variable misDatosAddress con la de user address (para poder utilizarla
		//luego)
		misDatosAddress = userAddressWsVoList;
	}
	
	
	/** Función addViewMostrarDatos
	 * 
	 * Añade un nuevo objeto de tipo View para mostrar un dato en la lista, y el mismo tiempo establece las acciones
	 * que se tienen que producir sobre ella
	 */
	public void addViewMostrarDatos(final CodeAddressWsVo codeAddress){
		//Obtenemos los datos del code extra info
		String etiqueta = codeAddress.getDescription();
		String valor = codeAddress.getAddress();
		final Long idCodeAddress = codeAddress.getIdCodeAddress();		
		LayoutInflater lInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent. The row is attached by addView at the end of this method,
		// after its listeners and backgrounds are set.
		View viewInsertar = lInflater.inflate(R.layout.view_edit_datos_mostrar_layout, null, false);
		//Aplicamos el nuevo valor del tag con su nuevo valor
		viewInsertar.setTag(idCodeAddress);
		
		//Obtenemos los dos textos de las etiquetas y las asignamos los valores
		TextView textViewEtiqueta = (TextView) ((ViewGroup)((ViewGroup)((LinearLayout)viewInsertar).getChildAt(1)).getChildAt(0)).getChildAt(0);
		TextView textViewDatos = (TextView) ((ViewGroup)((ViewGroup)((LinearLayout)viewInsertar).getChildAt(1)).getChildAt(0)).getChildAt(1);
		textViewEtiqueta.setText(etiqueta);
		// The value shown is getAddress(), not a single field. modificarViewMostrarDatosAddress
		// refreshes the same two TextViews the same way.
		textViewDatos.setText(valor);
		//Obtenemos la imagen que utilizaremos para crear el objeto
		ImageView imagenEliminar = (ImageView) ((ViewGroup)viewInsertar).getChildAt(0);
		//Y le asignamos un evento onclick
		imagenEliminar.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				//Almacenamos una referencia a la parte correspondiente al botón de eliminar
				Button botonEliminar = (Button) ((ViewGroup)((ViewGroup)v.getParent()).getChildAt(1)).getChildAt(1);
				//En principio comprobamos que la imagen que pulsamos es la que tenga directamente, o bien la rotada
				if (v.getContentDescription().toString().equalsIgnoreCase(context.getString(R.string.textCrearTarjImagenEliminarNormal))){
					//En este caso habrá que girar la imagen, y mostrar el botón rojo
					v.setContentDescription(context.getString(R.string.textCrearTarjImagenEliminarRotada));
					Matrix matrix = new Matrix();
					// The bitmap is decoded again from the drawable on every tap and turned 270
					// degrees; the filter flag smooths the transformed pixels.
					matrix.postRotate(270);
					//Obtenemos primero la imagen a rotar (del drawable)
					Bitmap original = BitmapFactory.decodeResource(getResources(), R.drawable._icon_eliminar);
					//Y la rotamos
					Bitmap rotatedBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
					//Y ahora hacemos referencia a la imagen (utilizaremos el control padre al que se ha asociado el click)
					((ImageView) v).setImageBitmap(rotatedBitmap);
					//Mostramos ahora el botón rojo (que será el segundo control del grupo)					
					botonEliminar.setVisibility(Button.VISIBLE);
				}//Si la imagen ya está rotada, se vuelve a la imagen original
				else {
					//Se asigna la imagen
					((ImageView) v).setImageResource(R.drawable._icon_eliminar);
					//se indica el contenido del botón
					v.setContentDescription(context.getString(R.string.textCrearTarjImagenEliminarNormal));
					//Ocultamos el botón rojo
					botonEliminar.setVisibility(Button.GONE);
				}
			}
		});
		
		//Ahora estableceremos el action listener del botón que utilizaremos para eliminar el object, y que está 
		//incluido en el mismo control que la imagen
		//Obtenemos el grupo en el que hemos incluido todos los controles
		//Obtenemos el botón correspondiente (==> estará en el subgrupo 1, y será la posición 1)
		Button botonEliminar = (Button) ((ViewGroup)((ViewGroup)viewInsertar).getChildAt(1)).getChildAt(1);
		//Ahora asignamos un la propiedad onClick del botón
		botonEliminar.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				//Obtenemos el view que contiene el tag de idCodeAddress
				View viewEliminar = (View) v.getParent().getParent();
				//Ahora recuperamos el valor a eliminar por el objeto de eliminar
				Long idCodeAddress = (Long) viewEliminar.getTag();				
				//Borraremos el elemento completo (están asociados al id)
				LinearLayout linearLayoutPadre = (LinearLayout) viewEliminar.getParent();
				// The row is removed from the layout before the background check, so getChildCount
				// below no longer counts it.
				linearLayoutPadre.removeView(viewEliminar);
				
				//Ahora es necesario cambiar también el View para cambiar la imagen del botón que es necesario
				//Si el número de elementos es 1, es el que tendrá el background de todo el botón
				if (linearLayoutPadre.getChildCount() == 1){										
					//Se accede al control de botón, y se establece el background
					((ViewGroup) linearLayoutPadre.getChildAt(linearLayoutPadre.getChildCount()-1)).getChildAt(1).setBackgroundResource(R.drawable._boton_blanco_1_selector);
				}//En otro caso, el primer elemento pasa a tener el background superior
				else {
					//Se accede al control de botón, y se establece el background
					((ViewGroup) linearLayoutPadre.getChildAt(0)).getChildAt(1).setBackgroundResource(R.drawable._boton_blanco_1_superior_selector);				
				}
				
				//Ahora eliminamos el DataInfo de la lista
				removeDatosInfoAddress(idCodeAddress);
			}
		});

		//Ahora obtenemos el layout de los datos y asignamos un OnClick
		//En el click del botón lo que haremos será abrir la activity de editar (con el tipo seleccionado)
		//Para ello, hacemos un click sobre el layout que contiene los datos
		LinearLayout layoutDatos = (LinearLayout) ((ViewGroup) ((ViewGroup)viewInsertar).getChildAt(1)).getChildAt(0);
		//Le añadimos un evento onclick
		layoutDatos.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				//Obtenemos el view que contiene el tag de idCodeAddress
				View viewInsertar = (View) ((ViewGroup)v.getParent()).getParent();
				//En primer lugar, buscamos el id a modificar
				Long idCodeAddress = (Long) viewInsertar.getTag();
				//Ahora obtenemos el valor del item que corresponda
				CodeAddressWsVo codeExtraInfoAddress = getDatoInfoAddress(idCodeAddress);
				//Creamos el intent desde la activity desde la que se llama
				Intent intent = new Intent(context, EditarExtraInfoDireccionActivity.class);
				//Pasamos el parametro al lanzar la activity (el objet encontrado)
				intent.putExtra(context.getString(R.string.textParamCodeAddressInfo), codeExtraInfoAddress);
				//Y lanzamos la activity
				((Activity) context).startActivityForResult(intent, context.getResources().getInteger(R.integer.requestCodeModificarExtraInfoAddress));
			}
		});
		
		
		//Ahora debemos definir si es necesario cambiar el background del botón
		//Si no hay variables (ésta primera es la que se añade), habrá que añadir al elemento anterior
		//(el de insertar datos) el background como item superior
		if (this.getChildCount() == 1){
			//Se accede al control de botón, y se establece el background
			((LinearLayout) viewInsertar).getChildAt(1).setBackgroundResource(R.drawable._boton_blanco_1_superior_selector);
			//Ahora trabajamos con el anterior (donde sólo debe haber un elemento)
			((ViewGroup) this.getChildAt(0)).getChildAt(1).setBackgroundResource(R.drawable._boton_blanco_1_inferior_selector);
		}
		
		// New rows go just before the last child, so the insert row always stays at the bottom.
		// clearCodeExtraInfo and the background updates rely on that position.
		this.addView(viewInsertar, this.getChildCount()-1);
	}


	/** Función getDatoInfoAddress
	 * 
	 * Devuelve el dato de code address info con el id asignado en la lista de datosAddress
	 * en caso de no existir, devuelve 'null'
	 */
	private CodeAddressWsVo getDatoInfoAddress(Long id) {
		//Inicializamos el objeto a devolver
		CodeAddressWsVo codeExtraInfoAddressReturn = null;
		//Recorremos la lista de objetos para buscar el id
		for (CodeAddressWsVo codeExtraInfoAddress : datosAddress){
			//Recuperamos el id
			Long idCodeInfoAddress = codeExtraInfoAddress.getIdCodeAddress();
			//Y comparamos con el id que se nos ha proporcionado
			if (idCodeInfoAddress.equals(id))
				codeExtraInfoAddressReturn = codeExtraInfoAddress;
		}
		//Finalmente devolvemos el objeto si se ha encontrado
		return codeExtraInfoAddressReturn;
	}
	

	/**
	 * The match kept is the last one with that id. An unknown id leaves the list unchanged.
	 */
	private void removeDatosInfoAddress(Long id) {
		//Inicializamos el objeto a borrar
		CodeAddressWsVo codeExtraInfoAddressBorrar = null;
		//Recorremos la lista de objetos para buscar el id a eliminar
		for (CodeAddressWsVo codeExtraInfoAddress : datosAddress){
			//Recuperamos el id
			Long idCodeInfoAddress = codeExtraInfoAddress.getIdCodeAddress();
			//Y comparamos con el id que se nos ha proporcionado
			if (idCodeInfoAddress.equals(id))
				codeExtraInfoAddressBorrar = codeExtraInfoAddress;
		}
		//Finalmente, si se ha encontrado, se elimina de la lista
		if (codeExtraInfoAddressBorrar!= null)
			datosAddress.remove(codeExtraInfoAddressBorrar);
	}


	/** Función clearCodeExtraInfo
	 * 
	 * Borra todos los datos de extraInfo insertados en la view, y establece el fondo y demás del insert
	 * para tenerlo como selector único
	 */
	private void clearCodeExtraInfo() {
		//Borramos todos los elementos existentes menos el último (el de insertar datos)
		this.removeViews(0, this.getChildCount()-1);
		//Y establecemos el background del botón de insertar datos como selector único
		((ViewGroup) this.getChildAt(0)).getChildAt(1).setBackgroundResource(R.drawable._boton_blanco_1_selector);	
	}

	/** Función insertarCodeExtraInfoAddress
	 * 
	 * Inserta un nuevo code extra info address que se acaba de crear
	 */
	public void insertarCodeExtraInfoAddress(CodeAddressWsVo codeExtraInfoAddress) {
		//Añadimos la view con mostrar datos
		addViewMostrarDatos(codeExtraInfoAddress);
		//Y lo añadimos ahora a la lista de objetos
		datosAddress.add(codeExtraInfoAddress);
	}


	/** Función insertarListCodeExtraInfoAddress
	 * 
	 * Inserta una nueva lista de objetos de code extra info address que se acaba de crear.
	 * Cada uno de elemento se añade al layout y a la lista
	 */
	public void insertarListCodeExtraInfoAddress(List<CodeAddressWsVo> listCodeExtraInfoAddress) {
		//Recorreremos la lista para crear e insertar cada una de las direcciones que nos llegan
		for (CodeAddressWsVo codeAddressInfo : listCodeExtraInfoAddress){
			//Le asignamos un número negativo ya que se trata de una nueva dirección que el usuario ha introducido
			//desde la misma pantalla (y por lo tanto no es una de las existentes)
			contId = contId - 1;
			// Any id the incoming item carried is replaced by a fresh negative one.
			// insertarCodeExtraInfoAddress, by contrast, keeps the id it is given.
			codeAddressInfo.setIdCodeAddress(contId);
			//Y le creamos y añadiendo el código
			addViewMostrarDatos(codeAddressInfo);
			//Y lo añadimos ahora a la lista de objetos
			datosAddress.add(codeAddressInfo);
		}
	}

	/** Función modificarCodeExtraInfoAddress
	 * 
	 * Modifica el item existente con el item que nos llega por parametro. Para ello, recorre
	 * toda la lista, encuentra el item con el mismo id que el que hemos recibido por parametro
	 * y se encarga de asignar los nuevos valores
	 */
	public void modificarCodeExtraInfoAddress(CodeAddressWsVo codeExtraInfoAddress) {
		//Antes de nada, necesitamos obtener el objeto exacto desde la lista
		CodeAddressWsVo datosInfoAddress = getDatoInfoAddress(codeExtraInfoAddress.getIdCodeAddress());
		// Precondition: the id must match an item already in datosAddress. The fields are copied
		// into that stored item, which is the same object the row click sends to the edit
		// activity.
		datosInfoAddress.setDescription(codeExtraInfoAddress.getDescription());
		datosInfoAddress.setCountryDesc(codeExtraInfoAddress.getCountryDesc());
		datosInfoAddress.setRegionDesc(codeExtraInfoAddress.getRegionDesc());
		datosInfoAddress.setProvinceDesc(codeExtraInfoAddress.getProvinceDesc());
		datosInfoAddress.setCityDesc(codeExtraInfoAddress.getCityDesc());
		datosInfoAddress.setViaTypeDesc(codeExtraInfoAddress.getViaTypeDesc());
		datosInfoAddress.setViaName(codeExtraInfoAddress.getViaName());
		datosInfoAddress.setViaNumber(codeExtraInfoAddress.getViaNumber());
		datosInfoAddress.setPostalCode(codeExtraInfoAddress.getPostalCode());
		datosInfoAddress.setBuilding(codeExtraInfoAddress.getBuilding());
		datosInfoAddress.setPortal(codeExtraInfoAddress.getPortal());
		datosInfoAddress.setFloor(codeExtraInfoAddress.getFloor());
		datosInfoAddress.setDoor(codeExtraInfoAddress.getDoor());
		
		//Y ahora debemos buscar el elemento en el view que va a ser modificado, y modificar sus valores		
		modificarViewMostrarDatosAddress(codeExtraInfoAddress);
		
	}

	/** Función modificarViewMostrarDatosAddress
	 * 
	 * Función que busca y modifica los datos del item correspondiente en el layout que se está mostrando
	 */
	private void modificarViewMostrarDatosAddress(CodeAddressWsVo codeExtraInfoAddress) {
		//Obtenemos los datos del code extra info
		String etiqueta = codeExtraInfoAddress.getDescription();
		// Every row whose tag equals the id is updated. Children with no tag, such as the insert
		// row as built here, are skipped.
		String valor = codeExtraInfoAddress.getAddress();
		Long idCodeExtraInfo = codeExtraInfoAddress.getIdCodeAddress();		
		//Recorreremos el view, buscando el item a modificar mediante el tag
		for (int i=0;i<this.getChildCount();i++){
			//Recorreremos todos los items existentes en el layout
			if ((this.getChildAt(i).getTag() != null) && (this.getChildAt(i).getTag().equals(idCodeExtraInfo))){
				//En ese caso hemos encontrado el item con el mismo tag; por lo tanto, debemos buscar
				//los controles y establecer los valores...
				//Obtenemos los dos textos de las etiquetas y las asignamos los valores
				TextView textViewEtiqueta = (TextView) ((ViewGroup)((ViewGroup)((LinearLayout)this.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(0);
				TextView textViewDatos = (TextView) ((ViewGroup)((ViewGroup)((LinearLayout)this.getChildAt(i)).getChildAt(1)).getChildAt(0)).getChildAt(1);
				textViewEtiqueta.setText(etiqueta);
				textViewDatos.setText(valor);
			}
		}		
	}
}
