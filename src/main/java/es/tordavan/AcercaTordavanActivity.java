/*
 * Shows an About page in a WebView, loading a bundled HTML asset chosen by the device's language.
 * It also passes a close request back to its caller when a child activity reports one.
 */
package es.tordavan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

public class AcercaTordavanActivity extends Activity implements android.view.View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acerca_tordavan_layout);
        
        WebView webViewTyC = (WebView)findViewById(R.id.idWebViewAcercaTordavan);
        
		// The language code is compared case-insensitively against a fixed list; a French locale
		// gives "fr" and loads acerca_fr.html.
		String languageCode = getResources().getConfiguration().locale.getLanguage();
		if(languageCode.equalsIgnoreCase("es") || languageCode.equalsIgnoreCase("es_ES")){
			webViewTyC.loadUrl("file:///android_asset/html/About/acerca_es.html");
		}else if(languageCode.equalsIgnoreCase("en")){
			webViewTyC.loadUrl("file:///android_asset/html/About/acerca_en.html");
		}else if(languageCode.equalsIgnoreCase("it")){
			webViewTyC.loadUrl("file:///android_asset/html/About/acerca_it.html");
		}else if(languageCode.equalsIgnoreCase("fr")){
			webViewTyC.loadUrl("file:///android_asset/html/About/acerca_fr.html");
		}else if(languageCode.equalsIgnoreCase("de")){
			webViewTyC.loadUrl("file:///android_asset/html/About/acerca_de.html");
		}else if(languageCode.equalsIgnoreCase("pt")){
			webViewTyC.loadUrl("file:///android_asset/html/About/acerca_pt.html");
		}else if(languageCode.equalsIgnoreCase("eu")){
			webViewTyC.loadUrl("file:///android_asset/html/About/acerca_eu.html");
		}else if(languageCode.equalsIgnoreCase("gl")){
			webViewTyC.loadUrl("file:///android_asset/html/About/acerca_gl.html");
		}else if(languageCode.equalsIgnoreCase("ca")){
			// Catalan, like Aragonese below, falls back to the Spanish page.
			webViewTyC.loadUrl("file:///android_asset/html/About/acerca_es.html");
		}else if(languageCode.equalsIgnoreCase("an")){
			webViewTyC.loadUrl("file:///android_asset/html/About/acerca_es.html");
		}else{
			// Any language not listed, such as "ja", gets the English page.
			webViewTyC.loadUrl("file:///android_asset/html/About/acerca_en.html");
		}
    	
    }
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data); 
		// Only the close result code is acted on; any other result leaves this screen open.
		if(resultCode==this.getResources().getInteger(R.integer.resultCodeCerrarActivity)){
			// The same code is handed on before finishing, so the close request continues up to
			// whatever started this activity.
			setResult(this.getResources().getInteger(R.integer.resultCodeCerrarActivity));
			this.finish();
		}
	}

	@Override
	public void onClick(View v) {

		
	}
    

}
