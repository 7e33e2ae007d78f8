package brinovan.beautycamera.filtercamera.photoeditor.Interface;

/**
 * Told which sticker of the sticker strip was tapped, by its position.
 */
public interface ItemClickSticker {
    void setOnClickSticker(int position);
}
