/*
 * Opens the ranking and About screens from the start screen's buttons. It checks that the ranking
 * lists at most ten players, ordered by points and then by hits. It also checks that the About
 * text matches the bundled asset and that its back button closes the screen.
 */
package com.jalnenix.triviahorcado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnenix.triviahorcado.databases.DataBaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Pantallas de ranking y de Acerca de, abiertas desde la pantalla de inicio. */
@RunWith(RobolectricTestRunner.class)
public class MarcadorAcercadeTest {

    /**
     * Joins one row's name, points and hits with single spaces, e.g. "ANA 500 2".
     */
    private static String fila(ListView lista, int posicion) {
        View fila = lista.getAdapter().getView(posicion, null, lista);
        return ((TextView) fila.findViewById(R.id.tv_nombre)).getText() + " "
                + ((TextView) fila.findViewById(R.id.tv_puntos)).getText() + " "
                + ((TextView) fila.findViewById(R.id.tv_numpreguntasacertadas)).getText();
    }

    private static ListView ranking(MainActivity main) {
        Partida.pulsar(main, "Ranking");
        // Starts the intent the button fired, as the system would.
        Marcador marcador = Robolectric.buildActivity(Marcador.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("TOP 10 mejores jugadores", Partida.texto(marcador, R.id.textTitulo));
        return (ListView) marcador.findViewById(R.id.ListGanadores);
    }

    @Test
    public void rankingMuestraLosDiezMejores() {
        MainActivity main = Partida.inicio();
        assertEquals(0, ranking(main).getAdapter().getCount());

        DataBaseHelper bd = new DataBaseHelper(main);
        // Points use integer division, so players 1 to 11 score 0, 100, 100, 200, 200 and so on up
        // to 500, 500; with ana that makes 12 rows for 10 places.
        for (int i = 1; i <= 11; i++) {
            bd.GuardarJugador("jugador" + i, 100 * (i / 2), i);
        }
        bd.GuardarJugador("ana", 500, 2);

        ListView lista = ranking(main);
        assertEquals(10, lista.getAdapter().getCount());
        // Ties on 500 are broken by hits: 11, 10, then ana with 2. Tenth place goes to jugador3
        // over jugador2 on hits, and jugador1 with 0 drops out.
        assertEquals("JUGADOR11 500 11", fila(lista, 0));
        assertEquals("JUGADOR10 500 10", fila(lista, 1));
        assertEquals("ANA 500 2", fila(lista, 2));
        assertEquals("JUGADOR9 400 9", fila(lista, 3));
        assertEquals("JUGADOR3 100 3", fila(lista, 9));
    }

    @Test
    public void acercadeMuestraElTextoYVuelve() throws Exception {
        MainActivity main = Partida.inicio();
        Partida.pulsar(main, "Acerca de");
        Acercade acercade = Robolectric.buildActivity(Acercade.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // The shown text must equal the whole asset decoded as UTF-8.
        try (InputStream texto = main.getAssets().open("Acercade.txt")) {
            assertEquals(new String(texto.readAllBytes(), StandardCharsets.UTF_8), Partida.texto(acercade, R.id.txtAcercade));
        }
        Partida.pulsar(acercade, "Volver");
        assertTrue(acercade.isFinishing());
    }
}
