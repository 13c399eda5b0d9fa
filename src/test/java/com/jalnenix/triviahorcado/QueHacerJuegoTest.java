/*
 * Builds the result screen from the intents that winning and losing a question produce. It checks
 * the greeting, the button background and the gallows visibility, and when the accumulated score
 * is written to the ranking. The Juego from @Before keeps playing across a test, so later results
 * carry the totals of earlier questions in the same game.
 */
package com.jalnenix.triviahorcado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.jalnenix.triviahorcado.databases.DataBaseHelper;
import com.jalnenix.triviahorcado.model.ModelJugadores;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Pantalla de resultado, arrancada con los intents que construye el juego. */
@RunWith(RobolectricTestRunner.class)
public class QueHacerJuegoTest {

    private Juego juego;
    private MiAppDelegate app;

    @Before
    public void empezar() {
        juego = Partida.juego("Ana");
        app = (MiAppDelegate) RuntimeEnvironment.getApplication();
    }

    private static QueHacerJuego resultado(Intent intent) {
        return Robolectric.buildActivity(QueHacerJuego.class, intent).setup().get();
    }

    private static int fondo(QueHacerJuego pantalla) {
        // Resource id of the continue button's background, which tells the continue-playing and
        // new-game variants apart.
        return shadowOf(pantalla.findViewById(R.id.btnContinuarJugando).getBackground()).getCreatedFromResId();
    }

    private List<ModelJugadores> ganadores() {
        // Reads the top ten saved players straight from the database.
        return new DataBaseHelper(juego).getListGanadores(10);
    }

    @Test
    public void ganarYPerderSeMuestranDistinto() {
        QueHacerJuego ganado = resultado(Partida.ganar(juego));
        assertEquals("¡ENHORABUENA ANA, HAS ACERTADO LA RESPUESTA!", Partida.texto(ganado, R.id.txtSaludo));
        assertEquals(R.drawable.continuar_letra, fondo(ganado));
        assertEquals(View.INVISIBLE, ganado.findViewById(R.id.imgAhorcado).getVisibility());
        // After one win the accumulated hit count shown is 1.
        assertEquals("Respuestas Acertadas hasta el momento: 1", Partida.texto(ganado, R.id.textRespuestasAcertadas));

        // The same game then loses its next question, and the loss shows the gallows and the
        // new-game background.
        QueHacerJuego perdido = resultado(Partida.perder(juego));
        assertEquals("LO SIENTO ANA, NO HAS ACERTADO LA RESPUESTA...", Partida.texto(perdido, R.id.txtSaludo));
        assertEquals(R.drawable.nuevapartida_letra, fondo(perdido));
        assertEquals(View.VISIBLE, perdido.findViewById(R.id.imgAhorcado).getVisibility());
    }

    @Test
    public void continuarTrasPerderGuardaSoloConAciertos() {
        QueHacerJuego sinAciertos = resultado(Partida.perder(juego));
        // Losing with no hits: continuing closes the screen and saves nothing.
        sinAciertos.findViewById(R.id.btnContinuarJugando).performClick();
        assertTrue(sinAciertos.isFinishing());
        assertTrue(ganadores().isEmpty());

        // Wins one question and continues, captures the points, then loses the next. Continuing
        // now saves the name, those points and one hit, and zeroes the app totals.
        resultado(Partida.ganar(juego)).findViewById(R.id.btnContinuarJugando).performClick();
        int puntos = app.getNumPuntosAcumulados();
        QueHacerJuego conAciertos = resultado(Partida.perder(juego));
        conAciertos.findViewById(R.id.btnContinuarJugando).performClick();

        assertTrue(conAciertos.isFinishing());
        ModelJugadores jugador = ganadores().get(0);
        assertEquals("ANA", jugador.getNombre());
        // Points come back from the ranking as text.
        assertEquals(String.valueOf(puntos), jugador.getPuntos());
        assertEquals("1", jugador.getNumpreguntasacertadas());
        assertEquals(0, app.getNumPuntosAcumulados());
        assertEquals(0, app.getNumRespuestasAcertadasAcumuladas());
    }

    @Test
    public void inicioPideConfirmacionYGuarda() {
        QueHacerJuego pantalla = resultado(Partida.ganar(juego));

        Partida.pulsar(pantalla, "Inicio");
        // Declining the confirmation keeps the screen open and saves nothing.
        Partida.responderAlerta(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(pantalla.isFinishing());
        assertTrue(ganadores().isEmpty());

        Partida.pulsar(pantalla, "Inicio");
        // Confirming closes the screen, returns to MainActivity and saves the player with the one
        // hit.
        Partida.responderAlerta(AlertDialog.BUTTON_POSITIVE);
        assertTrue(pantalla.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(pantalla).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", ganadores().get(0).getNumpreguntasacertadas());
    }
}
