/*
 * Result screen shown after a question. Everything it shows comes from the launching intent:
 * player name, whether the answer was right, question and answer texts, and the accumulated
 * correct answers and points. Continuar returns to the screen beneath it, saving the score and
 * clearing the shared totals after a loss; Inicio, once confirmed, saves the score when any answer
 * was correct and opens the start screen.
 */
package com.jalnenix.triviahorcado;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnenix.triviahorcado.databases.DataBaseHelper;

import java.io.File;

public class QueHacerJuego extends AppCompatActivity {

    private TextView campoSaludo;
    private TextView lblPregunta;
    private TextView lblRespuesta;
    private TextView lblNumRespuestasAcertadas;
    private TextView lblTotalPuntos;
    private ImageView imagenAhorcado;
    private ImageView imagenCara;
    private Button btnContinuarJugando;
    private String strTotalPuntos;
    private String strRespuestasAcertadas;
    private String strPregunta;
    private String strRespuesta;
    private String strNomJugador;

    /**
     * Copied from the intent extras in PonerLiteralesParametros; they decide whether and what
     * AddJugadorToGanadores stores.
     */
    int numRespuestasAcertadasaGuardar;
    int numPuntosaGuardar;

    boolean BoolGanar;
    boolean IraInicio;

    private DataBaseHelper mDBHelper;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quehacerjuego);

        // The views must be looked up before the two following calls write into them.
        AsignarControles();
        PonerSaludo();
        PonerLiteralesParametros();

        IraInicio=false;

    }

    public void AsignarControles()
    {
        campoSaludo = findViewById(R.id.txtSaludo);
        lblPregunta = findViewById(R.id.textPregunta);
        lblRespuesta = findViewById(R.id.textRespuesta);
        lblNumRespuestasAcertadas = findViewById(R.id.textRespuestasAcertadas);
        lblTotalPuntos = findViewById(R.id.textPuntosAcumulados);
        imagenAhorcado = findViewById(R.id.imgAhorcado);
        imagenCara = findViewById(R.id.imgCara);
        btnContinuarJugando = findViewById(R.id.btnContinuarJugando);
    }

    /**
     * The name extra must be present because toUpperCase is called on it. A missing win flag reads
     * as false and so shows the loss layout.
     */
    public void PonerSaludo()
    {
        Bundle extras = getIntent().getExtras();
        strNomJugador=extras.getString("paramNomJugador");
        BoolGanar= extras.getBoolean("paramBoolGanar");

        if (BoolGanar==true) {
            campoSaludo.setText("¡ENHORABUENA " + strNomJugador.toUpperCase()+", HAS ACERTADO LA RESPUESTA!");
            imagenAhorcado.setVisibility(View.INVISIBLE);
            btnContinuarJugando.setBackgroundResource(R.drawable.continuar_letra);
            imagenCara.setImageResource(R.drawable.icon_happy);

        } else {
            campoSaludo.setText("LO SIENTO " + strNomJugador.toUpperCase()+", NO HAS ACERTADO LA RESPUESTA...");
            imagenAhorcado.setVisibility(View.VISIBLE);
            btnContinuarJugando.setBackgroundResource(R.drawable.nuevapartida_letra);
            imagenCara.setImageResource(R.drawable.icon_sad);
        }
    }

    public void PonerLiteralesParametros()
    {
        Bundle extras = getIntent().getExtras();
        lblPregunta.setText(extras.getString("paramPregunta"));
        lblRespuesta.setText(extras.getString("paramRespuesta"));
        lblNumRespuestasAcertadas.setText("Respuestas Acertadas hasta el momento: " +extras.getInt("paramNumRespuestasAcertadasaGuardar"));
        lblTotalPuntos.setText("Puntos Acumulados: " + extras.getInt("paramPuntosAcumuladosaGuardar"));

        // A missing correct-answer count becomes 0 through getInt's default, which makes both save
        // paths skip saving.
        numRespuestasAcertadasaGuardar =extras.getInt("paramNumRespuestasAcertadasaGuardar");
        numPuntosaGuardar =extras.getInt("paramPuntosAcumuladosaGuardar");

    }

    public AlertDialog MostrarAlertaInicio(String titulo,String Mensaje)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setCancelable(false);
        builder.setTitle(titulo);
        builder.setMessage(Mensaje);
        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // A player is stored only with at least one correct answer. The shared totals are
                // not cleared here; Jugar zeroes them when the next game starts.
                if (numRespuestasAcertadasaGuardar>0){AddJugadorToGanadores(); }
                Intent activityInicio = new Intent(QueHacerJuego.this, MainActivity.class);
                startActivity(activityInicio);
                finish();
            }
        });
        // Cancelar only closes the dialog and leaves the player on this screen.
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                //CANCEL
            }
        });

        return builder.create();
    }

    public void Inicio(View v)
    {
        //Mostrar Alerta de confirmacion
        MostrarAlertaInicio("Atencion","¿Seguro que quieres volver al inicio? \nPerderas todo lo acumulado hasta el momento en esta partida...").show();
    }

    public void Continuar(View v)
    {

        // After a win the shared totals are left untouched. After a loss with correct answers the
        // score is saved and the totals reset; after a loss with none, nothing is saved or reset
        // here.
        if (BoolGanar==false && numRespuestasAcertadasaGuardar>0) {
            AddJugadorToGanadores();
            ((MiAppDelegate) this.getApplication()).setNumPuntosAcumulados(0);
            ((MiAppDelegate) this.getApplication()).setNumRespuestasAcertadasAcumuladas(0);
        }
        // Closes this screen and returns to the activity beneath it in the back stack.
        finish();
    }

    /**
     * Creates a fresh helper on each call and saves the name, points and correct-answer count
     * taken from the intent; for example 3 correct answers and 150 points store exactly those two
     * numbers with the name.
     */
    public void AddJugadorToGanadores()
    {
        mDBHelper = new DataBaseHelper(this);

        //Check exists database
        File dbFile = getApplicationContext().getDatabasePath("AhorcadoAndroid.db");
        if (!dbFile.exists()) {

            mDBHelper.getReadableDatabase();
            Log.e("TriviAhorcado", "La BBDD no existe.");
        }

        //Guardar Jugador
        mDBHelper.GuardarJugador(strNomJugador, numPuntosaGuardar, numRespuestasAcertadasaGuardar);


    }

}
