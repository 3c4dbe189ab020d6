package app.launcher;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

public final class FloatRectMeasure implements CornerSize {
    public final float value;

   public FloatRectMeasure(float value) {
        this.value = value;
    }

    @Override // com.google.android.material.shape.CornerSize
    public float getCornerSize(RectF bounds) {
        return this.value;
    }
    
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FloatRectMeasure)) {
            return false;
        }

        FloatRectMeasure measure = (FloatRectMeasure) other;
        // Two instances are equal exactly when their stored floats are, as Float.equals and the
        // hash code see them (so 0.0 and -0.0 differ, and NaN equals NaN).
        if (Float.compare(this.value, measure.value) != 0) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        Object[] values = {this.value};
        return Arrays.hashCode(values);
    }
}
