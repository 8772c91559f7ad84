/*
 * Declares an interface with no methods, usable only as a type marker.
 */
package mk.app.service.pic;

public interface PictureMarker {
}
