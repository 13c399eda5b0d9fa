/*
 * Application subclass holding the running points and correct-answer totals of the current game
 * across activities, through plain getters and setters. Both start at 0 and live only in memory;
 * MainActivity.Jugar and QueHacerJuego.Continuar reset them to 0.
 */
package com.jalnenix.triviahorcado;

import android.app.Application;

//Variable que contendrá en todo momento los puntos y el marcador actual
public class MiAppDelegate extends Application {

    private int varGlobalNumPuntosAcumulados;
    private int varGlobalNumRespuestasAcertadasAcumuladas;

    public int getNumPuntosAcumulados() {
        return varGlobalNumPuntosAcumulados;
    }
    public void setNumPuntosAcumulados(int nVarGlobal) {
        varGlobalNumPuntosAcumulados = nVarGlobal;
    }

    public int getNumRespuestasAcertadasAcumuladas() {
        return varGlobalNumRespuestasAcertadasAcumuladas;
    }
    public void setNumRespuestasAcertadasAcumuladas(int nVarGlobal) {
        varGlobalNumRespuestasAcertadasAcumuladas = nVarGlobal;
    }

}
