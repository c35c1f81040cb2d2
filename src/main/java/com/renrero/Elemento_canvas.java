/*
 * Holds the state of one drawable element as plain mutable fields: a text, an int icon value, two
 * Boolean flags, two x/y coordinate pairs, a double angle, an int rota, and a Path and Paint.
 * Values are set once by the constructor and then read or replaced one at a time through the
 * get_/set pairs, with no checks and no derived values.
 */
package com.renrero;

import android.graphics.Paint;
import android.graphics.Path;

public class Elemento_canvas {

    private String  texto;
    private double  angulo;
    private float   x,y,x2,y2;
    /**
     * Boxed Boolean rather than boolean, so these can hold null. Any caller that unboxes a null
     * value into a boolean gets a NullPointerException.
     */
    private Boolean hor, borrado;
    private int     rota, icono;
    /**
     * Path and Paint are stored and returned by reference, so changing the object a getter returns
     * also changes this element's drawing state.
     */
    private Path    path;
    private Paint   paint;

    /**
     * Takes all twelve values positionally; note that the two pairs of floats come as x, y, x2,
     * y2. Nothing is validated or copied.
     */
    public Elemento_canvas(String texto, int icono,Boolean hor, float x, float y,float x2,float y2, double angulo,int rota,Path path,Paint paint, Boolean borrado) {
        this.texto      = texto;
        this.icono      = icono;
        this.hor        = hor;
        this.x          = x;
        this.y          = y;
        this.x2         = x2;
        this.y2         = y2;
        this.angulo     = angulo;
        this.rota       = rota;
        this.path       = path;
        this.paint      = paint;
        this.borrado    = borrado;

    }

    public String get_texto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public int get_rota() {
        return this.rota;
    }

    public void setRota(int rota) {
        this.rota = rota;
    }

    public int get_icono() {
        return this.icono;
    }

    public void setIcono(int icono) {
        this.icono = icono;
    }

    public Boolean get_hor() {
        return this.hor;
    }

    public void setHor(Boolean hor) {
        this.hor = hor;
    }

    public float get_x() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float get_y() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * The angle is a double while the coordinates are floats, so callers mixing them must cast.
     */
    public double get_angulo() {
        return angulo;
    }

    public void setAngulo(double angulo) {
        this.angulo = angulo;
    }

    public float get_x2() {
        return x2;
    }

    public void setX2(float x2) {
        this.x2 = x2;
    }

    public float get_y2() {
        return y2;
    }

    public void setY2(float y2) {
        this.y2 = y2;
    }

    public Path get_path(){
        return path;
    }
    public void setPath(Path path){
        this.path = path;
    }

    public Paint get_paint(){
        return paint;
    }
    public void setPaint(Paint paint){
        this.paint = paint;
    }

    /**
     * Returns the boxed value as stored, possibly null.
     */
    public Boolean get_borrado(){
        return borrado;
    }
    public void setBorrado(Boolean borrado){
        this.borrado = borrado;
    }

}
