// Stand-in for the dlib Android face detector: no registry here serves a face-landmark model, so
// it reads no model and finds no real face. It reports one face, a box centred in the bitmap, and
// the 68 points of the usual 68-point layout (jaw 0-16, brows 17-26, nose 27-35, eyes 36-47,
// mouth 48-67) placed by proportion inside that box.
package com.tzutalin.dlib;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FaceDet {
    private float left, top, width, height;

    public FaceDet(String modelPath) {
    }

    public List<VisionDetRet> detect(Bitmap bitmap) {
        width = bitmap.getWidth() / 2f;
        height = bitmap.getHeight() / 2f;
        left = width / 2;
        top = height / 2;
        ArrayList<Point> points = new ArrayList<>();
        // Jaw: a half ellipse from the left temple down to the chin and up to the right temple.
        for (int i = 0; i <= 16; i++) {
            double angle = Math.PI * i / 16;
            points.add(at(0.5 - 0.5 * Math.cos(angle), 0.3 + 0.7 * Math.sin(angle)));
        }
        // Brows: five points each, slightly arched.
        for (int i = 0; i < 10; i++) {
            int k = i % 5;
            points.add(at((i < 5 ? 0.12 : 0.56) + 0.08 * k, 0.24 - 0.02 * Math.sin(Math.PI * k / 4)));
        }
        // Nose: the bridge downwards, then the nostrils from left to right.
        for (int i = 0; i < 4; i++) {
            points.add(at(0.5, 0.3 + 0.1 * i));
        }
        for (int i = 0; i < 5; i++) {
            points.add(at(0.42 + 0.04 * i, 0.66));
        }
        // Eyes: from the left corner over the top to the right corner and back under it.
        ellipse(points, 0.3, 0.36, 0.1, 0.04, 6);
        ellipse(points, 0.7, 0.36, 0.1, 0.04, 6);
        // Mouth: the outer lip line, then the inner one, each from the left corner.
        ellipse(points, 0.5, 0.8, 0.18, 0.07, 12);
        ellipse(points, 0.5, 0.8, 0.12, 0.025, 8);
        return Collections.singletonList(new VisionDetRet(Math.round(left), Math.round(top),
                Math.round(left + width), Math.round(top + height), points));
    }

    private void ellipse(List<Point> points, double cx, double cy, double rx, double ry, int count) {
        for (int i = 0; i < count; i++) {
            double angle = Math.PI - 2 * Math.PI * i / count;
            points.add(at(cx + rx * Math.cos(angle), cy - ry * Math.sin(angle)));
        }
    }

    private Point at(double x, double y) {
        return new Point(Math.round(left + (float) x * width), Math.round(top + (float) y * height));
    }
}
