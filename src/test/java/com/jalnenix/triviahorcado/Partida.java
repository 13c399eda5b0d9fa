package com.jalnenix.triviahorcado;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jalnenix.triviahorcado.databases.DataBaseHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Ayudas de los tests: arrancan las pantallas como lo hace la app y juegan la pregunta en pantalla. */
final class Partida {

    static MainActivity inicio() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** El intent que construye Jugar en la pantalla de inicio con ese nombre. */
    static Intent intentJugar(String nombre) {
        MainActivity main = inicio();
        ((EditText) main.findViewById(R.id.textNomJugador)).setText(nombre);
        pulsar(main, "Jugar");
        return shadowOf(main).getNextStartedActivity();
    }

    static Juego juego(String nombre) {
        // El anfitrion (aqui Robolectric) es quien conoce la duracion de la musica.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource fuente) -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        return Robolectric.buildActivity(Juego.class, intentJugar(nombre)).setup().get();
    }

    /** Pulsa el boton que muestra ese texto. */
    static void pulsar(Activity pantalla, String texto) {
        ArrayList<View> vistas = new ArrayList<>();
        pantalla.getWindow().getDecorView().findViewsWithText(vistas, texto, View.FIND_VIEWS_WITH_TEXT);
        vistas.get(0).performClick();
    }

    static String texto(Activity pantalla, int id) {
        return ((TextView) pantalla.findViewById(id)).getText().toString();
    }

    static String mensajeAlerta() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Pulsa un boton (AlertDialog.BUTTON_POSITIVE o BUTTON_NEGATIVE) de la ultima alerta. */
    static void responderAlerta(int boton) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(boton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** La respuesta de la pregunta en pantalla, buscada en la base de datos de la app. */
    static String respuesta(Juego juego) {
        DataBaseHelper bd = new DataBaseHelper(juego);
        String pregunta = texto(juego, R.id.textPregunta);
        for (int i = 1; i <= bd.NumPreguntasBBDD(); i++) {
            if (bd.SelecPregunta(i).equals(pregunta)) {
                return bd.SelecRespuesta(i);
            }
        }
        throw new AssertionError("Pregunta que no esta en la base de datos: " + pregunta);
    }

    static void teclear(Juego juego, String letra) {
        GridView teclado = (GridView) juego.findViewById(R.id.gridview);
        int posicion = Arrays.asList(Juego.arrayTeclas).indexOf(letra);
        teclado.performItemClick(teclado.getAdapter().getView(posicion, null, teclado), posicion, posicion);
    }

    private static boolean esVocal(String letra) {
        return "AEIOU".contains(letra);
    }

    /** Las teclas que estan en la respuesta, las consonantes antes que las vocales. */
    static List<String> teclasDe(String respuesta) {
        List<String> consonantes = new ArrayList<>();
        List<String> vocales = new ArrayList<>();
        for (String tecla : Juego.arrayTeclas) {
            if (respuesta.contains(tecla)) {
                (esVocal(tecla) ? vocales : consonantes).add(tecla);
            }
        }
        consonantes.addAll(vocales);
        return consonantes;
    }

    /** Las consonantes que no estan en la respuesta. */
    static List<String> consonantesFuera(String respuesta) {
        List<String> teclas = new ArrayList<>();
        for (String tecla : Juego.arrayTeclas) {
            if (!respuesta.contains(tecla) && !esVocal(tecla)) {
                teclas.add(tecla);
            }
        }
        return teclas;
    }

    /** Acierta la pregunta en pantalla y devuelve el intent de la pantalla de resultado. */
    static Intent ganar(Juego juego) {
        for (String tecla : teclasDe(respuesta(juego))) {
            teclear(juego, tecla);
        }
        return shadowOf(juego).getNextStartedActivity();
    }

    /** Falla seis consonantes y devuelve el intent de la pantalla de resultado. */
    static Intent perder(Juego juego) {
        for (String tecla : consonantesFuera(respuesta(juego)).subList(0, 6)) {
            teclear(juego, tecla);
        }
        return shadowOf(juego).getNextStartedActivity();
    }
}
