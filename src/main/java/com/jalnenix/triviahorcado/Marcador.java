/*
 * Ranking screen: it loads up to MAX_JUGADORES_MOSTRAR players through
 * DataBaseHelper.getListGanadores and shows them in a ListView through ListAdapterJugadores, under
 * a title built from the same limit.
 */
package com.jalnenix.triviahorcado;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnenix.triviahorcado.adapter.ListAdapterJugadores;
import com.jalnenix.triviahorcado.databases.DataBaseHelper;
import com.jalnenix.triviahorcado.model.ModelJugadores;

import java.io.File;
import java.util.List;

public class Marcador extends AppCompatActivity {

    private List<ModelJugadores> mListGanadores;
    private ListAdapterJugadores adapter;
    private ListView lvGanadores;
    private static int MAX_JUGADORES_MOSTRAR = 10;
    private TextView campoTitulo;
    private DataBaseHelper mDBHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marcador);

        campoTitulo=findViewById(R.id.textTitulo);
        campoTitulo.setText("TOP "+MAX_JUGADORES_MOSTRAR+" mejores jugadores");

        lvGanadores = findViewById(R.id.ListGanadores);

        mDBHelper = new DataBaseHelper(this);
        File dbFile = getApplicationContext().getDatabasePath("AhorcadoAndroid.db");
        // When the file is missing this only opens a readable database and logs an error; unlike
        // MainActivity it never copies the bundled file, and the list is still requested
        // afterwards.
        if (!dbFile.exists()) {

            mDBHelper.getReadableDatabase();
            Log.e("TriviAhorcado", "La BBDD no existe.");
        }

        //Cargar Lista con los Ganadores
        mListGanadores =mDBHelper.getListGanadores(MAX_JUGADORES_MOSTRAR);

        // The adapter keeps the returned list itself, so the rows reflect that list.
        adapter = new ListAdapterJugadores(this, mListGanadores);

        lvGanadores.setAdapter(adapter);
    }
}
