/*
 * Contract with one no-argument dispose() method for implementers.
 */
package brinovan.beautycamera.filtercamera.photoeditor.draw;

public interface IDisposable {
    void dispose();
}
