/*
 * Shows an about screen: on creation the activity reads a bundled text asset line by line into one
 * string and displays it in a TextView.
 */
package com.jalnenix.triviahorcado;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class Acercade extends AppCompatActivity {
    private static final String FILE = "Acercade.txt";
    private TextView auxTextViewAcercade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acercade);
        // Must be set before the fill step, which writes into this view.
        auxTextViewAcercade=findViewById(R.id.txtAcercade);
        rellenarTextoAcercade();
    }

    public void rellenarTextoAcercade()
    {
        try {
            BufferedReader reader= new BufferedReader(new InputStreamReader(getAssets().open(FILE)));
            String linea;
            String texto="";
            while((linea=reader.readLine())!=null)
            {
               // readLine strips line endings, so each line gets the platform separator back;
               // "a\nb" becomes "a", separator, "b", separator.
               texto+=linea+System.getProperty("line.separator");
            }
            auxTextViewAcercade.setText(texto);
            reader.close();
        }catch (Exception e){Log.e("Error",e.toString());}
    }

    /**
     * Takes a View so it can act as a click handler; finish ends this activity.
     */
    public void Volver (View view){finish();}
}
