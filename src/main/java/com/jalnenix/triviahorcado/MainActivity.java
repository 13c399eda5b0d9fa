/*
 * Start screen of the game. onCreate makes sure the question database file is present in the app's
 * databases directory, copying it from the bundled assets on the first launch, then asks
 * DataBaseHelper how many questions it holds and shows that number. Jugar validates the player
 * name, zeroes the running totals kept in MiAppDelegate and opens the game screen; the other two
 * handlers open the about and ranking screens.
 */
package com.jalnenix.triviahorcado;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnenix.triviahorcado.databases.DataBaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class MainActivity extends AppCompatActivity {

    private EditText campoNomJugador;
    private TextView lblVersionPreguntas;
    /**
     * Question count shown on screen and handed to the game screen; it stays 0 when onCreate
     * returns early after a failed copy.
     */
    private int numPreguntas;
    private DataBaseHelper mDBHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        campoNomJugador=findViewById(R.id.textNomJugador);
        lblVersionPreguntas=findViewById(R.id.txtVersionPreguntas);

        mDBHelper = new DataBaseHelper(this);

        File dbFile = getApplicationContext().getDatabasePath("AhorcadoAndroid.db");
        if (!dbFile.exists()) {
            // This must run before copyDatabase, because the copy writes into the app's databases
            // directory and FileOutputStream does not create missing folders. The connection is
            // closed so that the copy does not sit under an open database.
            mDBHelper.getReadableDatabase().close();
            if (copyDatabase(this)) {
                Toast.makeText(this, "Copy database succes", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Copy data error", Toast.LENGTH_SHORT).show();
                // The empty or half-copied file is removed so that the next launch copies again.
                dbFile.delete();
                // Returning here skips the count, so the label keeps its layout text and
                // numPreguntas stays 0.
                return;
            }
        }

        numPreguntas=mDBHelper.NumPreguntasBBDD();

        lblVersionPreguntas.setText("Esta version contiene "+numPreguntas+" preguntas y respuestas");


    }

    /**
     * Copies the bundled asset byte for byte to the path DataBaseHelper.DBNAME resolves to,
     * returning true on success and false on any exception; onCreate uses that result to decide
     * whether to delete the file. Try-with-resources closes both streams on either path.
     */
    private boolean copyDatabase(Context context) {

        String outFileName = context.getDatabasePath(DataBaseHelper.DBNAME).getPath();
        try (InputStream inputStream = context.getAssets().open("AhorcadoAndroid.db");
             OutputStream outputStream = new FileOutputStream(outFileName)) {

            byte[] buff = new byte[1024];
            int length = 0;
            // read returns -1 at the end of the asset, which ends the loop; only the bytes
            // actually read are written, so a 2500-byte file goes out as 1024, 1024 and 452.
            while ((length = inputStream.read(buff)) > 0) {
                outputStream.write(buff, 0, length);
            }
            outputStream.flush();

            Log.w("MainActivity","DB copied");
            return true;
        } catch (Exception e) {

            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds but does not show a dialog that back or an outside tap cannot dismiss; OK only closes
     * it, so the caller must call show().
     */
    public AlertDialog MostrarAlertaOk(String titulo,String Mensaje)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setCancelable(false);
        builder.setTitle(titulo);
        builder.setMessage(Mensaje)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        //CANCEL
                    }
                });

        return builder.create();
    }

    /**
     * A name that is empty or only spaces is refused. Otherwise both accumulated totals are reset
     * to 0 before launching, so each new game starts from zero even if an earlier one was left
     * midway.
     */
    public void Jugar(View v) {
        //IR a pantalla de Juego

        //Comprobar se ha introducido un nombre
        if (campoNomJugador.length()==0 || campoNomJugador.getText().toString().trim().equals("")) {
            MostrarAlertaOk("Atencion","Debes introducir un nombre de jugador").show();
            return;
        }

        ((MiAppDelegate) this.getApplication()).setNumPuntosAcumulados(0);
        ((MiAppDelegate) this.getApplication()).setNumRespuestasAcertadasAcumuladas(0);
        Intent intent = new Intent(this  , Juego.class );
        // The name is sent untrimmed, exactly as typed.
        intent.putExtra( "paramNomJugador" , campoNomJugador.getText().toString());
        intent.putExtra( "paramNumTotalPreguntas" , numPreguntas);
        intent.putExtra( "paramMusicaOnOff" , true);
        startActivity(intent);

    }

    /**
     * Public with a single View parameter, the signature a layout onClick attribute requires.
     */
    public void ShowAcercade(View v)
    {
        //IR a pantalla de Acerca de...
        Intent activityAcercade = new Intent(this, Acercade.class);
        startActivity(activityAcercade);
    }

    public void ShowMarcadores(View v)
    {
        //IR a pantalla de Ranking o Marcadores
        Intent activityMarcador = new Intent(this, Marcador.class);
        startActivity(activityMarcador);
    }
}
