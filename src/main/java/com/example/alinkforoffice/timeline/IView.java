/*
 * Marker view interface that extends the raw IBaseView and adds nothing.
 */
package com.example.alinkforoffice.timeline;

public interface IView extends IBaseView{

}
