/*
 * Drives the game screen in Robolectric, each test getting a fresh Juego that Partida starts
 * through the real Jugar intent for player "Ana", with the answer found by matching the shown
 * question against the app database. Tests press keyboard cells, hearts, hints, dialog buttons and
 * the music switch, then read back the counters, the masked answer and the gallows image. Together
 * they pin down how one question is scored and how the screen moves on to the next.
 */
package com.jalnenix.triviahorcado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Pantalla de juego, arrancada con el intent que construye Jugar. */
@RunWith(RobolectricTestRunner.class)
public class JuegoTest {

    private Juego juego;
    private String respuesta;

    /**
     * Runs before every test, so each test starts on a newly built screen. respuesta belongs to
     * the question shown at start; after a win, tests look the answer up again.
     */
    @Before
    public void empezar() {
        juego = Partida.juego("Ana");
        respuesta = Partida.respuesta(juego);
    }

    private String texto(int id) {
        return Partida.texto(juego, id);
    }

    private int imagen(int id) {
        // Returns the resource id that the Robolectric shadow records for the image's drawable, so
        // it only identifies images set from a drawable resource.
        return shadowOf(((ImageView) juego.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private int huecos() {
        // Counts hidden letters by deleting everything but underscores; for "_ A *_ " the result
        // is 2.
        return texto(R.id.textRespuesta).replaceAll("[^_]", "").length();
    }

    @Test
    public void jugarUnaPregunta() {
        assertEquals("Hola ANA, ¡suerte!", texto(R.id.txtSaludo));
        assertTrue(texto(R.id.textCategoria).matches("\\(Categoria: \\w+\\)"));
        // Expected mask: spaces become '*' and every other character becomes "_ ", so "LA CASA"
        // must show as "_ _ *_ _ _ _ ".
        assertEquals(respuesta.replace(' ', '*').replaceAll("[^*]", "_ "), texto(R.id.textRespuesta));

        GridView teclado = (GridView) juego.findViewById(R.id.gridview);
        // The cell built for position 0 is passed back as the convert view for position 1, so the
        // label check also covers a recycled cell being relabelled.
        View celda = teclado.getAdapter().getView(1, teclado.getAdapter().getView(0, null, teclado), teclado);
        assertEquals(Juego.arrayTeclas[1], ((TextView) celda.findViewById(R.id.grid_item_label)).getText().toString());

        // teclasDe lists consonants before vowels, so the last key is a vowel whenever the answer
        // has one. Pressing it before any hit must be refused with an alert and must not count as
        // an attempt.
        List<String> teclas = Partida.teclasDe(respuesta);
        Partida.teclear(juego, teclas.get(teclas.size() - 1));
        assertTrue(Partida.mensajeAlerta().startsWith("Todavia no puedes usar vocales"));
        assertEquals("0", texto(R.id.IntentosNum));

        String letra = teclas.get(0);
        // A correct letter scores 50 and one hit, however many times it appears in the answer.
        Partida.teclear(juego, letra);
        assertTrue(texto(R.id.textRespuesta).contains(letra));
        assertEquals("50", texto(R.id.PuntosNum));
        assertEquals("1", texto(R.id.AciertosNum));

        // Pressing a letter that was already found only raises an alert. The attempt counts
        // checked here and after the miss below fix how attempts add up.
        Partida.teclear(juego, letra);
        assertEquals("La letra " + letra + " ya la has acertado anteriormente", Partida.mensajeAlerta());
        assertEquals("1", texto(R.id.IntentosNum));

        // First consonant absent from the answer: one miss, and the gallows advances to its first
        // drawing.
        Partida.teclear(juego, Partida.consonantesFuera(respuesta).get(0));
        assertEquals("1", texto(R.id.FallosNum));
        assertEquals("2", texto(R.id.IntentosNum));
        assertEquals(R.drawable.ahorcado1, imagen(R.id.imgAhorcado));
    }

    @Test
    public void acertarLaRespuestaAbreElResultadoGanado() {
        // The result screen must receive the category and the question joined by a space and a
        // newline.
        String pregunta = texto(R.id.textCategoria) + " \n" + texto(R.id.textPregunta);
        int letras = Partida.teclasDe(respuesta).size();

        // ganar presses every distinct letter of the answer, consonants first, and returns the
        // intent that the last press started.
        Intent resultado = Partida.ganar(juego);

        assertEquals(QueHacerJuego.class.getName(), resultado.getComponent().getClassName());
        assertTrue(resultado.getBooleanExtra("paramBoolGanar", false));
        assertEquals("Ana", resultado.getStringExtra("paramNomJugador"));
        assertEquals(pregunta, resultado.getStringExtra("paramPregunta"));
        // Revealed answer with a space after each character and '*' for word gaps, e.g. "LA CASA"
        // gives "L A * C A S A ".
        assertEquals(respuesta.replace(' ', '*').replaceAll(".", "$0 "), resultado.getCharSequenceExtra("paramRespuesta").toString());
        // 50 points per distinct letter: "LA CASA" has L, A, C and S, so 200.
        assertEquals(50 * letras, resultado.getIntExtra("paramPuntosAcumuladosaGuardar", -1));
        assertEquals(1, resultado.getIntExtra("paramNumRespuestasAcertadasaGuardar", -1));
        // Detras queda cargada otra pregunta, con los totales acumulados.
        assertEquals("0", texto(R.id.IntentosNum));
        assertEquals("1", texto(R.id.RespAcertadasNum));
        assertTrue(huecos() > 0);
    }

    @Test
    public void seisFallosAbrenElResultadoPerdido() {
        // perder presses the first six consonants not in the answer, so the answer must leave at
        // least six of them out.
        Intent resultado = Partida.perder(juego);

        assertFalse(resultado.getBooleanExtra("paramBoolGanar", true));
        assertEquals(0, resultado.getIntExtra("paramNumRespuestasAcertadasaGuardar", -1));
        // After the sixth miss the screen resets the miss counter and the gallows for the next
        // question.
        assertEquals("0", texto(R.id.FallosNum));
        assertEquals(R.drawable.ahorcado0, imagen(R.id.imgAhorcado));
    }

    @Test
    public void corazonQuitaUnFallo() {
        View corazon = juego.findViewById(R.id.imgCorazon5);
        // With no misses yet, a heart cannot be spent: the alert shows and the heart stays.
        corazon.performClick();
        assertTrue(Partida.mensajeAlerta().startsWith("No necesitas usar corazones todavia"));
        assertEquals(View.VISIBLE, corazon.getVisibility());

        Partida.teclear(juego, Partida.consonantesFuera(respuesta).get(0));
        // After one miss the heart cancels it and resets the gallows. Heart 5 hides while heart 4
        // stays, so hearts are spent from the highest number down.
        corazon.performClick();
        assertEquals("0", texto(R.id.FallosNum));
        assertEquals(View.INVISIBLE, corazon.getVisibility());
        assertEquals(View.VISIBLE, juego.findViewById(R.id.imgCorazon4).getVisibility());
        assertEquals(R.drawable.ahorcado0, imagen(R.id.imgAhorcado));
    }

    @Test
    public void pistaDescubreUnaLetra() {
        int antes = huecos();
        // Hint 5 is the one that hides even though hint 1 is clicked, so hints are spent from the
        // highest number, not from the view clicked.
        juego.findViewById(R.id.imgPista1).performClick();

        // Keeps only revealed letters, of which there were none before the hint. They must all be
        // one letter, and the hole count falls by its number of occurrences.
        String revelada = texto(R.id.textRespuesta).replaceAll("[_* ]", "");
        assertEquals(1, revelada.chars().distinct().count());
        assertTrue(respuesta.contains(revelada.substring(0, 1)));
        assertEquals(antes - revelada.length(), huecos());
        // A hint counts as an attempt and as a hit, worth the same 50 points as a typed letter.
        assertEquals("1", texto(R.id.IntentosNum));
        assertEquals("1", texto(R.id.AciertosNum));
        assertEquals("50", texto(R.id.PuntosNum));
        assertEquals(View.INVISIBLE, juego.findViewById(R.id.imgPista5).getVisibility());
        assertEquals(View.VISIBLE, juego.findViewById(R.id.imgPista4).getVisibility());
    }

    @Test
    public void reiniciarPideConfirmacion() {
        // Wins one question so the app holds one accumulated hit. It then plays a letter of the
        // next answer so that points and mask differ from a fresh start.
        Partida.ganar(juego);
        MiAppDelegate app = (MiAppDelegate) RuntimeEnvironment.getApplication();
        Partida.teclear(juego, Partida.teclasDe(Partida.respuesta(juego)).get(0));
        String puntos = texto(R.id.PuntosNum);
        String oculta = texto(R.id.textRespuesta);

        Partida.pulsar(juego, "Reiniciar");
        // Declining keeps points, mask and app totals unchanged.
        Partida.responderAlerta(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(puntos, texto(R.id.PuntosNum));
        assertEquals(oculta, texto(R.id.textRespuesta));
        assertEquals(1, app.getNumRespuestasAcertadasAcumuladas());

        Partida.pulsar(juego, "Reiniciar");
        // Accepting zeroes points, hits and app totals and loads a question with every letter
        // hidden, so holes equal the answer length without spaces.
        Partida.responderAlerta(AlertDialog.BUTTON_POSITIVE);
        assertEquals("0", texto(R.id.PuntosNum));
        assertEquals("0", texto(R.id.RespAcertadasNum));
        assertEquals(0, app.getNumPuntosAcumulados());
        assertEquals(0, app.getNumRespuestasAcertadasAcumuladas());
        assertEquals("0", texto(R.id.IntentosNum));
        assertEquals(Partida.respuesta(juego).replace(" ", "").length(), huecos());
    }

    @Test
    public void interruptorDeMusica() {
        Switch interruptor = (Switch) juego.findViewById(R.id.switchMusica);
        // mp is read by reflection. It reaches STARTED only because Partida gives the shadow
        // player a 2000 ms duration.
        MediaPlayer sonando = ReflectionHelpers.getField(juego, "mp");
        assertEquals(State.STARTED, shadowOf(sonando).getState());

        interruptor.setChecked(false);
        // Switching off stops the player and shows the sound-off icon.
        assertEquals(State.STOPPED, shadowOf(sonando).getState());
        assertEquals(R.drawable.sound_off, imagen(R.id.imgMusica));

        interruptor.setChecked(true);
        // Switching back on creates a new player rather than restarting the stopped one.
        MediaPlayer nuevo = ReflectionHelpers.getField(juego, "mp");
        assertNotSame(sonando, nuevo);
        assertEquals(State.STARTED, shadowOf(nuevo).getState());
        assertEquals(R.drawable.sound_on, imagen(R.id.imgMusica));
    }
}
