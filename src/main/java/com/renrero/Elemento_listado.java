/*
 * Holds one list entry: two strings and three ints, set by the constructor and changed field by
 * field through getters and setters, with no validation or derived values.
 */
package com.renrero;

public class Elemento_listado {

    private String  principal,archivo;
    private int     secundario,idImagen,n_archivo;

    /**
     * The parameter order (idImagen, principal, secundario, archivo, n_archivo) differs from the
     * field declaration order, so callers must follow this signature.
     */
    public Elemento_listado(int idImagen, String principal, int secundario, String archivo, int n_archivo){
        this.idImagen       = idImagen;
        this.principal      = principal;
        this.secundario     = secundario;
        this.archivo        = archivo;
        this.n_archivo      = n_archivo;

    }

    public String get_principal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public int get_secundario() {
        return secundario;
    }

    public void setSecundario(int secundario) {
        this.secundario = secundario;
    }

    public int get_idImagen() {
        return this.idImagen;
    }

    public void setIdImagen(int idImagen) {
        this.idImagen = idImagen;
    }

    public String get_archivo(){
        return this.archivo;
    }
    /**
     * Plain replacement with no check.
     */
    public void set_archivo(String archivo){
        this.archivo = archivo;
    }

    public int get_n_archivo(){
        return this.n_archivo;
    }
    public void set_n_archivo(int n_archivo){
        this.n_archivo = n_archivo;
    }
}
