/*
 * Closes itself as soon as it is created, showing nothing.
 */
package es.tordavan.func_no_hago_nada;

import android.app.Activity;
import android.os.Bundle;

public class NoHaceNadaActivity extends Activity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        finish();
     }
}
