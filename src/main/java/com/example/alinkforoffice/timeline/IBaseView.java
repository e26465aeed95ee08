/*
 * Generic marker interface for views; it declares no methods.
 */
package com.example.alinkforoffice.timeline;

public interface IBaseView<T> {

}
