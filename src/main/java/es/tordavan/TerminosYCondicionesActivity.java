/*
 * Shows the terms and conditions in a WebView, loading a bundled HTML asset picked from the device
 * language. It also closes itself and passes the close result code on when an activity it started
 * returns that code.
 */
package es.tordavan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

public class TerminosYCondicionesActivity extends Activity implements View.OnClickListener {
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terminos_y_condiciones_layout);
		
		//webview con los terminos y condiciones
		WebView webViewTyC = (WebView)this.findViewById(R.id.idWebViewTerminosYCondiciones);
		
		// Catalan and Aragonese get the Spanish page, and any language not listed gets the English
		// page.
		String l = this.getResources().getConfiguration().locale.getLanguage(); 
		if(l.equalsIgnoreCase("es") || l.equalsIgnoreCase("es_ES")){
			webViewTyC.loadUrl("file:///android_asset/html/TYC/tyc_es.html");
		}else if(l.equalsIgnoreCase("en")){
			webViewTyC.loadUrl("file:///android_asset/html/TYC/tyc_en.html");
		}else if(l.equalsIgnoreCase("it")){
			webViewTyC.loadUrl("file:///android_asset/html/TYC/tyc_it.html");
		}else if(l.equalsIgnoreCase("fr")){
			webViewTyC.loadUrl("file:///android_asset/html/TYC/tyc_fr.html");
		}else if(l.equalsIgnoreCase("de")){
			webViewTyC.loadUrl("file:///android_asset/html/TYC/tyc_de.html");
		}else if(l.equalsIgnoreCase("pt")){
			webViewTyC.loadUrl("file:///android_asset/html/TYC/tyc_pt.html");
		}else if(l.equalsIgnoreCase("eu")){
			webViewTyC.loadUrl("file:///android_asset/html/TYC/tyc_eu.html");
		}else if(l.equalsIgnoreCase("gl")){
			webViewTyC.loadUrl("file:///android_asset/html/TYC/tyc_gl.html");
		}else if(l.equalsIgnoreCase("ca")){
			webViewTyC.loadUrl("file:///android_asset/html/TYC/tyc_es.html");
		}else if(l.equalsIgnoreCase("an")	){
			webViewTyC.loadUrl("file:///android_asset/html/TYC/tyc_es.html");
		}else{
			webViewTyC.loadUrl("file:///android_asset/html/TYC/tyc_en.html");
		}
		
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Passing the same code back to this activity's caller lets a whole chain of activities
		// close, one after another.
		if(resultCode == this.getResources().getInteger(R.integer.resultCodeCerrarActivity)){
			this.setResult(this.getResources().getInteger(R.integer.resultCodeCerrarActivity));
			this.finish();
		}
	}

	public void onClick(View arg0) {}

}
