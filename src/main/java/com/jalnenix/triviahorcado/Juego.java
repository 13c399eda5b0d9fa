/*
 * Plays a trivia hangman game: a random question is loaded from the local database by id, its
 * answer is shown masked, and taps on a 27-key letter grid reveal letters or add misses. Each tap
 * goes through ComprobarTeclaApretada, while hearts take back a miss and hints reveal a hidden
 * letter, all working on shared per-question counters and the masked answer field. When the answer
 * is fully shown or the sixth miss comes, FinJuego stores the score in the application object,
 * opens QueHacerJuego and loads the next question here. Background music follows the switch and is
 * released when the screen is left or a round ends.
 */
package com.jalnenix.triviahorcado;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.jalnenix.triviahorcado.adapter.GridItemAdapterLetras;
import com.jalnenix.triviahorcado.databases.DataBaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Also serves as the listener of the music switch; onResume registers it.
 */
public class Juego extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    private TextView campoSaludo;
    private TextView lblNumIntentos;
    private TextView lblNumAciertos;
    private TextView lblCategoria;
    private TextView lblIntentosVocales;
    private TextView lblVocalesDisponibles ;
    private ImageView imagenAhorcado;
    private ImageView imagenMusica;
    private ImageView imagenPista1;
    private ImageView imagenPista2;
    private ImageView imagenPista3;
    private ImageView imagenPista4;
    private ImageView imagenPista5;
    private ImageView imagenCorazon1;
    private ImageView imagenCorazon2;
    private ImageView imagenCorazon3;
    private ImageView imagenCorazon4;
    private ImageView imagenCorazon5;
    private Switch switchMusica;
    private GridView gridViewTeclado;
    private TextView lblNumFallos;
    private TextView lblPregunta;
    private TextView lblRespuesta;
    private TextView lblNumRespuestasAcertadas;
    private TextView lblTotalPuntos;

    /**
     * Key labels for the on-screen keyboard, in grid order. The click listener reads the tapped
     * label back from the adapter, so these uppercase strings are what the game compares against
     * the answer, vowels included.
     */
    static final String[] arrayTeclas = new String[] {
            "A", "B", "C", "D",
            "E", "F", "G", "H",
            "I", "J", "K", "L",
            "M", "N", "Ñ", "O",
            "P", "Q", "R", "S",
            "T", "U", "V", "W",
            "X", "Y", "Z"};

    /**
     * Last letter tapped or drawn as a hint. ActualizarRespuestaFormateada reads this field rather
     * than a parameter, so it must be set before each call.
     */
    private String strTeclaSeleccionada;
    private String strPregunta;
    private String strRespuesta;
    /**
     * Masked answer as displayed: '_' for a hidden letter, '*' for a space and the letter itself
     * once revealed. Removing its spaces always leaves exactly one symbol per character of
     * strRespuesta, both before and after updates.
     */
    private String strRespuestaFormateada;
    private String strCategoria;
    /**
     * Category and question joined into one two-line string for the end-of-round screen.
     */
    private String textCategoriaPregunta;

    /**
     * Number of questions passed in by the caller; question ids are drawn from 1 to this value.
     */
    private int numTotalPreguntas;
    private int numIntentos;
    private int numAciertos;
    private int numFallos;
    private int numRespuestasAcertadas;
    private int numPuntos;
    /**
     * Attempts required before vowels may be used, loaded per question from the database.
     */
    private int numIntentosVocales;
    /**
     * Hearts left; each one undoes a miss. Set to 5 on create and refilled to 5 only after a lost
     * round.
     */
    private int numCorazones;
    /**
     * Hints left, with the same start value and refill rule as the hearts.
     */
    private int numPistas;
    /**
     * Values sent to the end-of-round screen; LLamarViewQueHacer overwrites both from the
     * application object before sending them.
     */
    private int numRespuestasAcertadasaGuardar;
    private int numPuntosaGuardar;

    private Animation anim;

    private DataBaseHelper mDBHelper;

    private boolean boolMusicaOnOff;
    /**
     * Miss count that ends the round. ComprobarTeclaApretada compares with ==, which holds because
     * misses rise by one from 0 and are reset when the round ends.
     */
    private static int POSIBLES_FALLOS = 6; //0,1,2,3,4,5,6 FALLOS
    private boolean boolAdivinaRespuesta;
    private boolean boolFinJuego;
    private String strNomJugador;

    /**
     * Background music player; each start path releases the previous instance and creates a new
     * one from the raw resource.
     */
    private MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_juego);

        //ASIGNAMOS CONTROLES A LAS VARIABLES
        AsignarControles();

        //Establecemos aqui el numero de corazones y pistas disponibles para jugar
        numCorazones=5;
        numPistas=5;

        //GridView del teclado
        gridViewTeclado.setAdapter(new GridItemAdapterLetras(this, arrayTeclas));

        //Detector del teclado
        gridViewTeclado.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter's item at the tapped position is the key label. It is stored in the
                // field first because the check and the reveal both read it from there.
                strTeclaSeleccionada = gridViewTeclado.getAdapter().getItem(position).toString();
                ComprobarTeclaApretada();
            }
        });

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras is used without a null check, and PonerSaludo upper-cases the name, so this
        // screen must be started with an Intent carrying the music flag, player name and question
        // count.
        boolMusicaOnOff = bundle.getBoolean("paramMusicaOnOff");
        strNomJugador = bundle.getString("paramNomJugador");
        numTotalPreguntas = bundle.getInt("paramNumTotalPreguntas");

        PonerSaludo(strNomJugador);

        Inicializar();

        // Loads the first question; later ones are loaded by FinJuego and by the restart dialog.
        SeleccionarPregunta();

    }

    @Override
    protected void onResume() {
        super.onResume();

        //ENCENDER SONIDO AL VOLVER
        if (mp != null)
            mp.release();
        // Any earlier player is released and replaced on every resume, since onPause releases it
        // without clearing the field.
        mp = MediaPlayer.create(this, R.raw.musica_fondo);

        // With music on, the switch is checked before the listener is attached further down, so on
        // the first resume this change does not call onCheckedChanged. If creation succeeded, the
        // player is then released, created again and started looping.
        if (boolMusicaOnOff == true){
            switchMusica.setChecked(true);
            if (mp != null) {
                mp.release();
                mp = MediaPlayer.create(this, R.raw.musica_fondo);
                mp.start();
                mp.setLooping(true);
            }

            mp.start();
            mp.setLooping(true);

        }

        //OBJETO LISTENER
        switchMusica.setOnCheckedChangeListener(this);

    }

    /**
     * Releases the music before the default back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (mp != null)
            mp.release();
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // On pause the player is released only when the activity is not finishing; on the back
        // path onBackPressed has already released it.
        if (!isFinishing()) {
            if (mp != null)
                mp.release();
        }
        super.onPause();
    }

    /**
     * Binds the views from activity_juego. It must run right after setContentView, because
     * Inicializar and SeleccionarPregunta write to these fields; the question, answer, category
     * and vowel-count labels are looked up in SeleccionarPregunta instead.
     */
    public void AsignarControles() {

        campoSaludo = findViewById(R.id.txtSaludo);
        lblNumIntentos = findViewById(R.id.IntentosNum);
        lblNumAciertos = findViewById(R.id.AciertosNum);
        lblNumFallos = findViewById(R.id.FallosNum);
        lblNumRespuestasAcertadas = findViewById(R.id.RespAcertadasNum);
        lblTotalPuntos = findViewById(R.id.PuntosNum);
        lblVocalesDisponibles = findViewById(R.id.txtVocalesDisponibles);

        gridViewTeclado = findViewById(R.id.gridview);

        imagenAhorcado = findViewById(R.id.imgAhorcado);
        switchMusica = findViewById(R.id.switchMusica);
        imagenMusica = findViewById(R.id.imgMusica);
        imagenCorazon1 = findViewById(R.id.imgCorazon1);
        imagenCorazon2 = findViewById(R.id.imgCorazon2);
        imagenCorazon3 = findViewById(R.id.imgCorazon3);
        imagenCorazon4 = findViewById(R.id.imgCorazon4);
        imagenCorazon5 = findViewById(R.id.imgCorazon5);
        imagenPista1 = findViewById(R.id.imgPista1);
        imagenPista2 = findViewById(R.id.imgPista2);
        imagenPista3 = findViewById(R.id.imgPista3);
        imagenPista4 = findViewById(R.id.imgPista4);
        imagenPista5 = findViewById(R.id.imgPista5);

    }

    public void PonerSaludo(String nombre) {
        campoSaludo.setText("Hola " + nombre.toUpperCase() + ", ¡suerte!");
    }

    /**
     * Handles the music switch. The icon and boolMusicaOnOff follow the new state, and onResume
     * reads that flag to decide whether to restart the music; turning on recreates the player and
     * loops it, turning off stops the current one.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if(isChecked){
            imagenMusica.setImageResource(R.drawable.sound_on);
            boolMusicaOnOff=true;

            //ENCENDER SONIDO AL PULSAR
            if (mp != null) {
                // Released and recreated because a stopped MediaPlayer cannot be started again
                // without being prepared.
                mp.release();
                mp = MediaPlayer.create(this, R.raw.musica_fondo);
                mp.start();
                mp.setLooping(true);
            }

        }else{

            imagenMusica.setImageResource(R.drawable.sound_off);
            boolMusicaOnOff=false;

            //APAGAR SONIDO AL PULSAR
            mp.stop();

        }

    }

    /**
     * Builds a non-cancellable notice with one button that only dismisses it; callers show it.
     */
    public AlertDialog MostrarAlertaOk(String titulo, String mensaje ){

        AlertDialog.Builder formu = new AlertDialog.Builder(this).setCancelable(false);
        formu.setTitle(titulo).setMessage(mensaje).setPositiveButton("OK",  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                //NO HACEMOS NADA

            }

        });

        return formu.create();
    }

    /**
     * Builds the confirmation for starting over. Accepting wipes the score and correct-answer
     * count both here and in the application object, then resets the round and draws a new
     * question, while hearts and hints keep their current counts. Cancel only dismisses.
     */
    public AlertDialog MostrarAlertaReiniciar(String titulo, String mensaje ){

        AlertDialog.Builder formu = new AlertDialog.Builder(this).setCancelable(false);
        formu.setTitle(titulo);
        formu.setMessage(mensaje);

        formu.setPositiveButton("Aceptar",  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                //RESETEAR PUNTOS
                numRespuestasAcertadas = 0;
                numPuntos = 0;
                ((MiAppDelegate) getApplication()).setNumPuntosAcumulados(numPuntos);
                ((MiAppDelegate) getApplication()).setNumRespuestasAcertadasAcumuladas(numRespuestasAcertadas);

                //RESETEAR EL ESTADO Y ACTUALIZAR LOS PUNTOS AL REINICIAR LA PARTIDA
                Inicializar();

                //RANDOM PARA SELECCIONAR LA PREGUNTA QUE APARECERA EN PANTALLA
                SeleccionarPregunta();

            }

        });

        formu.setNegativeButton("Cancelar",  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                //NO HACEMOS NADA

            }

        });

        return formu.create();
    }

    /**
     * Takes a View, so it can serve as a layout click handler. It only shows the confirmation and
     * changes nothing until Aceptar is pressed.
     */
    public void Reiniciar(View v) {

        AlertDialog AlertOk = MostrarAlertaReiniciar("Atencion", "¿Seguro que quieres seleccionar otra pregunta y empezar de nuevo? \nPerderas todo lo acumulado hasta el momento en esta partida...");
        AlertOk.show();
    }

    /**
     * Resets the per-question state: end flags, attempts, hits and misses, with the drawing set
     * back to the ahorcado0 image. Score and correct answers are left alone, so they carry over
     * between questions until a loss or a restart clears them.
     */
    public void Inicializar() {
        boolAdivinaRespuesta = false;
        boolFinJuego=false;
        numIntentos=0;
        numAciertos=0;
        numFallos=0;

        lblNumIntentos.setText(String.valueOf(numIntentos));
        lblNumAciertos.setText(String.valueOf(numAciertos));
        lblNumFallos.setText(String.valueOf(numFallos));
        lblNumRespuestasAcertadas.setText(String.valueOf(numRespuestasAcertadas));
        lblTotalPuntos.setText(String.valueOf(numPuntos));
        // Hiding the notice lets its blink play again when vowels unlock on the next question.
        lblVocalesDisponibles.setVisibility(View.INVISIBLE);
        EscribirEstadisticas();

        CargarImgAhorcado();
    }

    /**
     * Copies the five counters into their labels; called after every scored keyboard attempt.
     */
    public void EscribirEstadisticas() {
        lblNumIntentos.setText(String.valueOf(numIntentos));
        lblNumAciertos.setText(String.valueOf(numAciertos));
        lblNumFallos.setText(String.valueOf(numFallos));
        lblNumRespuestasAcertadas.setText(String.valueOf(numRespuestasAcertadas));
        lblTotalPuntos.setText(String.valueOf(numPuntos));
    }

    /**
     * Loads a random question. One id is drawn and used for four separate lookups (vowel
     * threshold, category, question text, answer), so all four come from the same id; a new
     * DataBaseHelper is created on every call.
     */
    public void SeleccionarPregunta() {

        //----------------------------COJO LA PREGUNTA DE LA BASE DE DATOS--------------------
        //PARA HACER SELECT DE LA PREGUNTA
        mDBHelper = new DataBaseHelper(this);

        //LO PRIMERO ES COMPROBAR SI LA BBDD YA EXISTE O NO
        if(!getApplicationContext().getDatabasePath("AhorcadoAndroid.db").exists()){
            //SI NO EXISTE, PUES LA GENERAREMOS
            mDBHelper.getReadableDatabase();
            // When the database file is missing, getReadableDatabase is called before the lookups
            // so the file exists; the log only records that it was absent.
            Log.e("TriviAhorcado", "La BBDD no existe.");
        }

        //SELECCIONAMOS UNA PREGUNTA AL AZAR CADA VEZ

        //INICIO - SELECCION ALEATORIA PREGUNTA
        Random triviRand = new Random();
        // nextInt(n) returns 0 to n-1, so adding 1 gives ids 1 to n; for n = 20 the range is 1 to
        // 20. A total of 0 or less makes nextInt throw IllegalArgumentException.
        int iRandomTrivi = triviRand.nextInt(numTotalPreguntas) + 1;
        //FIN - SELECCION ALEATORIA PREGUNTA

        //RECOGEMOS EL NUMERO DE INTENTOS ANTES DE PERMITIR EL USO DE LA VOCALES
        numIntentosVocales = mDBHelper.SelecIntentosVocales(iRandomTrivi);
        lblIntentosVocales = findViewById(R.id.txtIntentosVocales);
        lblIntentosVocales.setText("Nº de intentos antes de poder usar vocales: " + numIntentosVocales );

        //RECOGEMOS EL NOMBRE DE LA CATEGORIA DE LA PREGUNTA
        strCategoria = mDBHelper.SelecCategoria(iRandomTrivi);
        lblCategoria = findViewById(R.id.textCategoria);
        lblCategoria.setText("(Categoria: " + strCategoria +")");


        //RECOGEMOS EL NOMBRE DE LA PREGUNTA
        strPregunta = mDBHelper.SelecPregunta(iRandomTrivi);
        lblPregunta = findViewById(R.id.textPregunta);
        lblPregunta.setText(strPregunta);

        // Kept for the end-of-round screen, which receives category and question together.
        textCategoriaPregunta = "(Categoria: " + strCategoria +") \n" + strPregunta;

        strRespuesta = mDBHelper.SelecRespuesta(iRandomTrivi);
        lblRespuesta = findViewById(R.id.textRespuesta);

        // Every later reveal builds on this masked string.
        strRespuestaFormateada = FormatearRespuestaInicial(strRespuesta);

        lblRespuesta.setText(strRespuestaFormateada);

    }

    /**
     * Builds the initial mask: a space becomes '*' and any other character "_ ". For "LA PAZ" the
     * result is "_ _ *_ _ _ ". The result is also written to strRespuestaFormateada, and an empty
     * answer gives an empty mask.
     */
    public String FormatearRespuestaInicial(String respuesta) {

        strRespuestaFormateada="";

        List<String> arrLetrasFormateadoInicial = new ArrayList<String>(respuesta.length());

        //LOS ESPACIOS SE MARCAN CON * Y CADA LETRA CON "_ "
        for (int i = 0; i < respuesta.length(); i++) {
            if (respuesta.charAt(i) == ' '){
                arrLetrasFormateadoInicial.add(i,"*");
            } else {
                arrLetrasFormateadoInicial.add(i,"_ ");
            }
        }

        // Joined with nothing between pieces because each piece already carries its own spacing.
        strRespuestaFormateada = TextUtils.join("", arrLetrasFormateadoInicial);

        return strRespuestaFormateada;
    }

    /**
     * Reveals every occurrence of the current key. It strips spaces from the given mask to get one
     * symbol per answer character, then walks strRespuesta: a case-insensitive match becomes the
     * key, anything else keeps its old symbol, and each symbol gets a trailing space. With answer
     * "LA PAZ", mask "_ _ *_ _ _ " and key "A", the result is "_ A * _ A _ ". It is stored in
     * strRespuestaFormateada, not returned.
     */
    public void ActualizarRespuestaFormateada(String respuestaFormateada) {

        List<Character> arrLetrasRespuestaFormateada = new ArrayList<Character>(respuestaFormateada.length());

        char c1;
        for (int i = 0; i < respuestaFormateada.length(); i++) {
            c1 = respuestaFormateada.charAt(i);
            if (c1 != ' '){ //Me salto los espacios para quedarme con una posicion por letra
                arrLetrasRespuestaFormateada.add(c1);
            }
        }

        List<String> arrLetrasFormateadoActualizado = new ArrayList<String>(respuestaFormateada.length());
        // Positions in strRespuesta and in the stripped list line up only because the mask holds
        // one non-space symbol per answer character; a shorter mask would make get(i) fail.
        for (int i = 0; i < strRespuesta.length(); i++) {
            if (String.valueOf(strRespuesta.charAt(i)).equalsIgnoreCase(strTeclaSeleccionada)) {
                arrLetrasFormateadoActualizado.add(strTeclaSeleccionada + ' ');
            } else {
                //...SI LA LETRA ES DIFERENTE
                arrLetrasFormateadoActualizado.add(String.valueOf(arrLetrasRespuestaFormateada.get(i)) + ' ');
            }
        }
        strRespuestaFormateada = TextUtils.join("", arrLetrasFormateadoActualizado);

    }

    /**
     * True only for the five unaccented uppercase vowels; keys come from arrayTeclas, which are
     * all uppercase, so equals is enough.
     */
    public boolean EsVocal(String strLetra){
        return (strLetra.equals("A") || strLetra.equals("E") || strLetra.equals("I") || strLetra.equals("O") || strLetra.equals("U"))?true:false;
    }

    /**
     * Case-sensitive substring test of the key against the answer.
     */
    public boolean EsLetraAcertada(String respuesta, String letra){
        return (respuesta.contains(letra));
    }

    /**
     * A key counts as repeated only when it already shows in the mask, that is, it was revealed. A
     * key that missed before is not in the mask, so pressing it again counts as a new attempt and
     * another miss.
     */
    public boolean EsTeclaRepetida(String formateada, String letra){
        return (formateada.contains(letra));
    }

    //MUESTRA EL AVISO DE VOCALES DISPONIBLES CUANDO SE ALCANZAN LOS INTENTOS NECESARIOS
    public void checkVocalesVisibles() {
        // The notice appears once attempts reach the threshold. With a threshold of 3 it shows
        // after the third attempt, and with a threshold of 0 it shows on the first call.
        if (numIntentos >= numIntentosVocales) {
            int visible = lblVocalesDisponibles.getVisibility();
            lblVocalesDisponibles.setVisibility(View.VISIBLE);
            // Blinks only on the change from hidden to visible, so later calls in the same
            // question leave it steady.
            if (visible==View.INVISIBLE){
                // Fade-in from transparent to opaque, played three times in all (the first run
                // plus two repeats) after a 20 ms offset.
                anim = new AlphaAnimation(0, 1);
                anim.setDuration(300); // You can manage the blinking time with this parameter
                anim.setStartOffset(20);
                anim.setRepeatCount(2);
                lblVocalesDisponibles.startAnimation(anim);
            }
        }
    }

    /**
     * Handles one keyboard tap in this order: a key already revealed only shows a notice, a vowel
     * before the threshold only shows a notice, otherwise the tap counts as an attempt and is
     * scored. Neither notice changes a counter. A hit adds 50 points and reveals the letter, and a
     * miss advances the drawing. Statistics are then redrawn, and FinJuego runs if the round
     * ended.
     */
    public void ComprobarTeclaApretada() {
        //SI LA LETRA SE REPITE ES QUE YA LA HABIA PULSADO Y ACERTADO, ASI QUE NO HACEMOS NADA
        if (EsTeclaRepetida(strRespuestaFormateada,strTeclaSeleccionada)){

            AlertDialog AlertOk = MostrarAlertaOk("Atencion", "La letra "+ strTeclaSeleccionada +" ya la has acertado anteriormente");
            AlertOk.show();

        } else{
            //....PARA LAS VOCALES NECESITAMOS UN NUMERO MINIMO DE INTENTOS
            if (EsVocal(strTeclaSeleccionada) && numIntentos < numIntentosVocales){ //SI LA TECLA ES UNA VOCAL Y NO LLEVAMOS LOS INTENTOS NECESARIOS...

                // With a threshold of 3 and 1 attempt so far, pressing E shows this and leaves the
                // attempt count at 1.
                AlertDialog AlertOk = MostrarAlertaOk("Atencion", "Todavia no puedes usar vocales ;-)  \nNecesitas "+ numIntentosVocales +" intentos y solo llevas " + numIntentos );
                AlertOk.show();
            } else {
                //UNA VEZ SUPERADA LA PRUEBA DE LAS VOCALES ANTERIOR, VAMOS A WORKEAR SI ES UNA LETRA ACERTADO O NO....

                //EN ESTE PUNTO DEL CODIGO YA SOLO SON INTENTOS EN LOS QUE NO SON VOCALES O SON VOCALES PERO YA SE LLEVAN LOS INTENTOS MINIMOS PARA PODER USAR VOCALES
                numIntentos++;
                //MUESTRA INDICIO DEL USO DE LAS VOCALES
                if (numIntentos>= numIntentosVocales){ //SI ES MAYOR O IGUAL AL TOPE DE INTENTOS PARA VOCALES...
                    // The same notice-and-blink step as checkVocalesVisibles, run after the
                    // attempt is counted so that the tap reaching the threshold already shows it.
                    int visible = lblVocalesDisponibles.getVisibility();
                    lblVocalesDisponibles.setVisibility(View.VISIBLE);
                    if(visible==View.INVISIBLE){
                        anim = new AlphaAnimation(0, 1);
                        anim.setDuration(300); // You can manage the blinking time with this parameter
                        anim.setStartOffset(20);
                        anim.setRepeatCount(2);
                        lblVocalesDisponibles.startAnimation(anim);
                    }
                }
                if (EsLetraAcertada(strRespuesta,strTeclaSeleccionada)) {
                    // Each hit adds 50 whatever the number of occurrences: "A" in "LA PAZ" reveals
                    // two letters for one award of 50.
                    numPuntos += 50;
                    numAciertos++;
                    ActualizarRespuestaFormateada(strRespuestaFormateada);
                    lblRespuesta.setText(strRespuestaFormateada);
                    //Si la respuesta si tiene _ todavia no ha terminado
                    if (!strRespuestaFormateada.contains("_")) {
                        // No '_' left means every letter is shown, since '*' and revealed letters
                        // never contain it.
                        boolAdivinaRespuesta = true;
                        boolFinJuego = true;
                    }
                } else {
                    // A miss raises the counter and moves the drawing to the image for the new
                    // count.
                    numFallos++;
                    CargarImgAhorcado();
                    // The sixth miss loses the round: at 5 misses, the next wrong key shows the
                    // last image and then calls FinJuego.
                    if (numFallos == POSIBLES_FALLOS) {
                        boolAdivinaRespuesta = false;
                        boolFinJuego = true;
                    }
                }
                EscribirEstadisticas();
                if (boolFinJuego) {
                    FinJuego();
                }
            }
        }
    }

    /**
     * Maps the miss count to a drawing. Counts 1 to 6 pick the matching stage, while 0 and any
     * other value fall back to the ahorcado0 image.
     */
    public void CargarImgAhorcado() {
        switch (numFallos) {
            case 1:
                imagenAhorcado.setImageResource(R.drawable.ahorcado1);
                break;
            case 2:
                imagenAhorcado.setImageResource(R.drawable.ahorcado2);
                break;
            case 3:
                imagenAhorcado.setImageResource(R.drawable.ahorcado3);
                break;
            case 4:
                imagenAhorcado.setImageResource(R.drawable.ahorcado4);
                break;
            case 5:
                imagenAhorcado.setImageResource(R.drawable.ahorcado5);
                break;
            case 6:
                imagenAhorcado.setImageResource(R.drawable.ahorcado6);
                break;
            default:
                imagenAhorcado.setImageResource(R.drawable.ahorcado0);
                break;
        }
    }

    /**
     * Ends a round. The score is stored in the application object before any reset, so a loss
     * still passes that round's points on. A win adds one correct answer and stores it too, while
     * a loss clears score and correct answers locally and refills hearts and hints to 5. Then the
     * blink is cancelled, the next screen is started, and this screen resets and loads a new
     * question behind it.
     */
    public void FinJuego() {
        ((MiAppDelegate) this.getApplication()).setNumPuntosAcumulados(numPuntos);
        numPuntosaGuardar = numPuntos;

        //AL FINALIZAR JUEGO NOS PREGUNTA QUE QUEREMOS HACER SIN IMPORTAR SI HAS GANADO O PERDIDO
        if (boolAdivinaRespuesta) {
            // The application object's correct-answer count changes only here on a win, so after a
            // loss it still holds the value from earlier.
            numRespuestasAcertadas++;
            ((MiAppDelegate) this.getApplication()).setNumRespuestasAcertadasAcumuladas(numRespuestasAcertadas);
            numRespuestasAcertadasaGuardar = numRespuestasAcertadas;
        } else {
            //reinicio numero puntos, respuestas acertadas, corazones y pistas
            numPuntos = 0;
            // Only local values are cleared here; the application object keeps the stored score
            // until the next FinJuego or a restart overwrites it.
            numRespuestasAcertadas=0;
            numCorazones=5;
            numPistas=5;
            MostrarImgCorazones();
            MostrarImgPistas();
        }

        // anim is set only once vowels have unlocked, hence the null check.
        if (anim != null) {
            anim.cancel();
        }
        //SEGUN LO RESPONDIDO, PREGUNTAR AL USUARIO QUE QUIERE HACER A CONTINUACION
        LLamarViewQueHacer(boolAdivinaRespuesta);

        //RESETEAR LOS INTENTOS Y ESTADO AL FINALIZAR LA PARTIDA
        Inicializar();

        //RANDOM PARA SELECCIONAR LA PREGUNTA QUE APARECERA EN PANTALLA
        SeleccionarPregunta();
    }

    /**
     * Opens QueHacerJuego with the result, player name, question text, the answer as currently
     * shown and the accumulated totals. The totals are read back from the application object, so
     * they reflect what FinJuego just stored rather than the local fields. The music is released
     * first.
     */
    public void LLamarViewQueHacer(boolean boolAcertado){

        numPuntosaGuardar = ((MiAppDelegate) this.getApplication()).getNumPuntosAcumulados();
        numRespuestasAcertadasaGuardar = ((MiAppDelegate) this.getApplication()).getNumRespuestasAcertadasAcumuladas();

        if (mp != null)
            mp.release();

        Intent miIntent = new Intent(this, QueHacerJuego.class);
        if (boolAcertado) {
            miIntent.putExtra("paramBoolGanar", true);
        } else{
            miIntent.putExtra("paramBoolGanar", false);
        }
        miIntent.putExtra("paramNomJugador", strNomJugador);
        miIntent.putExtra("paramPregunta", textCategoriaPregunta);

        // This is the label's text, so on a loss the answer is passed with its unrevealed letters
        // still masked.
        miIntent.putExtra("paramRespuesta", lblRespuesta.getText());

        miIntent.putExtra("paramNumRespuestasAcertadasaGuardar", numRespuestasAcertadasaGuardar);
        miIntent.putExtra("paramPuntosAcumuladosaGuardar", numPuntosaGuardar);

        // startActivity returns at once, and FinJuego goes on after this call to prepare the next
        // question here.
        startActivity(miIntent);
    }

    /**
     * The same non-cancellable one-button notice as MostrarAlertaOk, with an Aceptar button; used
     * for the hearts message.
     */
    public AlertDialog MostrarAlertaCorazones(String titulo, String mensaje ){

        AlertDialog.Builder formu = new AlertDialog.Builder(this).setCancelable(false);
        formu.setTitle(titulo).setMessage(mensaje).setPositiveButton("Aceptar",  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                //NO HACEMOS NADA

            }

        });

        return formu.create();
    }

    /**
     * Spends a heart to take back one miss. It needs a heart left plus at least one attempt and
     * one miss; with no attempt or miss it only shows a notice, and with no hearts it does
     * nothing. For example, 3 misses and 2 hearts become 2 misses, 1 heart and the ahorcado2
     * image, with attempts and score unchanged.
     */
    public void PulsaCorazon(View view) {

        if(numCorazones>0){
            if ((numIntentos <=0) || (numFallos <=0 ))
            {

                AlertDialog AlertaCorazones = MostrarAlertaCorazones("Atencion:", "No necesitas usar corazones todavia pues no llevas ningun intento o fallo.\n Mejor guardarlos para cuando los necesites ;-)");
                AlertaCorazones.show();

            } else {

                // Only the misses label is refreshed, because no other counter changes.
                numCorazones--;
                numFallos--;
                lblNumFallos.setText(String.valueOf(numFallos));
                MostrarImgCorazones();
                CargarImgAhorcado();

            }

        }

    }

    /**
     * Spends a hint when any remain; with none left the tap does nothing. The counter is lowered
     * and the icons redrawn before the letter is chosen.
     */
    public void PulsaPista(View view) {

        if(numPistas>0){
            numPistas--;
            MostrarImgPistas();
            DarLetraPista();
        }

    }

    //PINTAR IMAGEN DE CORAZONES
    public void MostrarImgCorazones() {
        // Shows the first n heart icons for n from 1 to 5 and hides the rest; 0 or any other value
        // hides all five.
        switch (numCorazones) {
            case 1:
                imagenCorazon1.setVisibility(View.VISIBLE);
                imagenCorazon2.setVisibility(View.INVISIBLE);
                imagenCorazon3.setVisibility(View.INVISIBLE);
                imagenCorazon4.setVisibility(View.INVISIBLE);
                imagenCorazon5.setVisibility(View.INVISIBLE);
                break;
            case 2:
                imagenCorazon1.setVisibility(View.VISIBLE);
                imagenCorazon2.setVisibility(View.VISIBLE);
                imagenCorazon3.setVisibility(View.INVISIBLE);
                imagenCorazon4.setVisibility(View.INVISIBLE);
                imagenCorazon5.setVisibility(View.INVISIBLE);
                break;
            case 3:
                imagenCorazon1.setVisibility(View.VISIBLE);
                imagenCorazon2.setVisibility(View.VISIBLE);
                imagenCorazon3.setVisibility(View.VISIBLE);
                imagenCorazon4.setVisibility(View.INVISIBLE);
                imagenCorazon5.setVisibility(View.INVISIBLE);
                break;
            case 4:
                imagenCorazon1.setVisibility(View.VISIBLE);
                imagenCorazon2.setVisibility(View.VISIBLE);
                imagenCorazon3.setVisibility(View.VISIBLE);
                imagenCorazon4.setVisibility(View.VISIBLE);
                imagenCorazon5.setVisibility(View.INVISIBLE);
                break;
            case 5:
                imagenCorazon1.setVisibility(View.VISIBLE);
                imagenCorazon2.setVisibility(View.VISIBLE);
                imagenCorazon3.setVisibility(View.VISIBLE);
                imagenCorazon4.setVisibility(View.VISIBLE);
                imagenCorazon5.setVisibility(View.VISIBLE);
                break;
            default:
                imagenCorazon1.setVisibility(View.INVISIBLE);
                imagenCorazon2.setVisibility(View.INVISIBLE);
                imagenCorazon3.setVisibility(View.INVISIBLE);
                imagenCorazon4.setVisibility(View.INVISIBLE);
                imagenCorazon5.setVisibility(View.INVISIBLE);
        }
    }

    //PINTAR IMAGEN DE PISTAS
    public void MostrarImgPistas() {
        // Applies the same rule as the hearts to the five hint icons.
        switch (numPistas) {
            case 1:
                imagenPista1.setVisibility(View.VISIBLE);
                imagenPista2.setVisibility(View.INVISIBLE);
                imagenPista3.setVisibility(View.INVISIBLE);
                imagenPista4.setVisibility(View.INVISIBLE);
                imagenPista5.setVisibility(View.INVISIBLE);
                break;
            case 2:
                imagenPista1.setVisibility(View.VISIBLE);
                imagenPista2.setVisibility(View.VISIBLE);
                imagenPista3.setVisibility(View.INVISIBLE);
                imagenPista4.setVisibility(View.INVISIBLE);
                imagenPista5.setVisibility(View.INVISIBLE);
                break;
            case 3:
                imagenPista1.setVisibility(View.VISIBLE);
                imagenPista2.setVisibility(View.VISIBLE);
                imagenPista3.setVisibility(View.VISIBLE);
                imagenPista4.setVisibility(View.INVISIBLE);
                imagenPista5.setVisibility(View.INVISIBLE);
                break;
            case 4:
                imagenPista1.setVisibility(View.VISIBLE);
                imagenPista2.setVisibility(View.VISIBLE);
                imagenPista3.setVisibility(View.VISIBLE);
                imagenPista4.setVisibility(View.VISIBLE);
                imagenPista5.setVisibility(View.INVISIBLE);
                break;
            case 5:
                imagenPista1.setVisibility(View.VISIBLE);
                imagenPista2.setVisibility(View.VISIBLE);
                imagenPista3.setVisibility(View.VISIBLE);
                imagenPista4.setVisibility(View.VISIBLE);
                imagenPista5.setVisibility(View.VISIBLE);
                break;
            default:
                imagenPista1.setVisibility(View.INVISIBLE);
                imagenPista2.setVisibility(View.INVISIBLE);
                imagenPista3.setVisibility(View.INVISIBLE);
                imagenPista4.setVisibility(View.INVISIBLE);
                imagenPista5.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reveals one hidden letter at random. It strips spaces from the mask, collects the answer
     * characters at '_' positions and picks one of them, then scores it like a correct key: one
     * attempt, one hit, 50 points and every occurrence revealed. The repeated-key and vowel checks
     * are skipped, so a hint can reveal a vowel before the threshold.
     */
    public void DarLetraPista() {

        List<Character> arrLetrasRespuestaFormateada = new ArrayList<Character>(strRespuestaFormateada.length());

        //LO PASAR POR SEPARADO A LISTA EL TRASPASO
        char c1;
        for (int i = 0; i < strRespuestaFormateada.length(); i++) {
            c1 = strRespuestaFormateada.charAt(i);
            if (c1 != ' '){ //Me salto los espacios para quedarme con una posicion por letra
                arrLetrasRespuestaFormateada.add(c1);
            }
        }

        //CONCATENO O UNO LOS CARÁCTERES DE LA LISTA
        String aux = TextUtils.join("", arrLetrasRespuestaFormateada);

        Log.i("Formateada: ", aux);

        //RECOGE LAS LETRAS DE LA RESPUESTA QUE COINCIDEN CON LAS POSICIONES DE LAS "_" FALTANTES --> EJ: H O _ A  ==> L
        List<Character> arrLetrasPista = new ArrayList<Character>(aux.length());
        // For example, mask "H O _ A " gives aux "HO_A", and with answer "HOLA" the candidate
        // string is "L". Positions match the answer because aux has one symbol per answer
        // character.
        for (int i = 0; i < aux.length(); i++) {
            if ((aux.charAt(i) == '_')) {
                arrLetrasPista.add(strRespuesta.charAt(i));
            }
        }

        //CONCATENO O UNO LOS CARÁCTERES DE LA LISTA
        String str = TextUtils.join("", arrLetrasPista);

        Log.i("Letras Pistas: ", str);

        //RANDOM PARA ELEGIR LA LETRA QUE SE DA COMO PISTA
        Random randLetraPista = new Random();
        // Every hidden occurrence is a candidate, so frequent letters are likelier: for candidates
        // "AAL" the index is 0, 1 or 2, and A comes out two times in three.
        int iRandomLetraPista = randLetraPista.nextInt(str.length());

        Log.i("RandomPregunta: ",String.valueOf(iRandomLetraPista));

        // Stored in the shared field because ActualizarRespuestaFormateada reads the key from
        // there.
        strTeclaSeleccionada = String.valueOf(str.charAt(iRandomLetraPista));

        //LA PISTA CUENTA COMO UN INTENTO Y UN ACIERTO
        numIntentos++;
        // The three changed labels are set one by one here instead of through
        // EscribirEstadisticas; misses do not change.
        numAciertos++;
        numPuntos+=50;

        //Actualiza los intentos
        lblNumIntentos.setText(String.valueOf(numIntentos));
        lblNumAciertos.setText(String.valueOf(numAciertos));
        lblTotalPuntos.setText(String.valueOf(numPuntos));

        //Comprueba si ya se pueden usar vocales y lo indica en pantalla
        checkVocalesVisibles();

        // Reveals every occurrence of the hinted letter, not only the chosen position.
        ActualizarRespuestaFormateada(strRespuestaFormateada);
        lblRespuesta.setText(strRespuestaFormateada);

        //SI LA RESPUESTA YA TIENE TODAS LAS LETRAS CORRECTAS YA NO HAY _, SIGNIFICA QUE HAS FINALIZADO
        if (!strRespuestaFormateada.contains("_")) {
            // A hint that uncovers the last hidden letters wins the round and calls FinJuego
            // directly.
            boolAdivinaRespuesta = true;
            boolFinJuego = true;
            FinJuego();
        }


    }

}
