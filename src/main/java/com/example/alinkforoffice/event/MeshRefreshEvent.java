/*
 * Empty class marked Serializable, so its instances can be serialized even though they hold
 * nothing.
 */
package com.example.alinkforoffice.event;

import java.io.Serializable;

public class MeshRefreshEvent implements Serializable {

}
