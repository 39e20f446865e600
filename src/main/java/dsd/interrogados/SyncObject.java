package dsd.interrogados;

// OBJETO DE SINCRONIZACION PARA LA TRANSICION ENTRE ACTIVIDADES DE LA APLICACION
public class SyncObject {
    // ESTADO INICIAL NO LISTO
    public volatile boolean isFinished=false;
}
