/*
 * Checks the start screen: the question database is copied only on the first launch, the question
 * count is shown, and a blank player name is rejected. Jugar also resets the app totals before
 * starting the game with the name, the question count and the music flag.
 */
package com.jalnenix.triviahorcado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.jalnenix.triviahorcado.databases.DataBaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Pantalla de inicio: copia de la base de datos y arranque del juego. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void arranqueCopiaLaBaseDeDatosSoloLaPrimeraVez() {
        MainActivity main = Partida.inicio();
        assertEquals("Copy database succes", ShadowToast.getTextOfLatestToast());
        assertEquals("Esta version contiene 13 preguntas y respuestas", Partida.texto(main, R.id.txtVersionPreguntas));

        // A saved player must survive the second launch, which shows no copy toast, so existing
        // data is kept. The name saved as "ana" comes back as "ANA".
        new DataBaseHelper(main).GuardarJugador("ana", 150, 2);
        ShadowToast.reset();
        main = Partida.inicio();
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("Esta version contiene 13 preguntas y respuestas", Partida.texto(main, R.id.txtVersionPreguntas));
        assertEquals("ANA", new DataBaseHelper(main).getListGanadores(10).get(0).getNombre());
    }

    @Test
    public void jugarSinNombreAvisaYNoEmpieza() {
        // Both an empty name and a whitespace-only name raise the alert and start no activity.
        for (String nombre : new String[] {"", "   "}) {
            MainActivity main = Partida.inicio();
            ((EditText) main.findViewById(R.id.textNomJugador)).setText(nombre);
            Partida.pulsar(main, "Jugar");
            assertEquals("Debes introducir un nombre de jugador", Partida.mensajeAlerta());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void jugarConNombreEmpiezaElJuegoDesdeCero() {
        MiAppDelegate app = (MiAppDelegate) RuntimeEnvironment.getApplication();
        // Nonzero totals set beforehand prove that Jugar resets them to 0.
        app.setNumPuntosAcumulados(300);
        app.setNumRespuestasAcertadasAcumuladas(3);

        Intent intent = Partida.intentJugar("Ana");

        assertEquals(0, app.getNumPuntosAcumulados());
        assertEquals(0, app.getNumRespuestasAcertadasAcumuladas());
        assertEquals(Juego.class.getName(), intent.getComponent().getClassName());
        assertEquals("Ana", intent.getStringExtra("paramNomJugador"));
        assertEquals(13, intent.getIntExtra("paramNumTotalPreguntas", 0));
        // Music is requested on by default.
        assertTrue(intent.getBooleanExtra("paramMusicaOnOff", false));
    }
}
