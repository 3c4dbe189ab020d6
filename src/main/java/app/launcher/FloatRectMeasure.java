package app.launcher;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

public final class FloatRectMeasure implements CornerSize {
    public final float value;

   public FloatRectMeasure(float f) {
        this.value = f;
    }

    @Override // com.google.android.material.shape.CornerSize
    public float getCornerSize(RectF rectF) {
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

        FloatRectMeasure other2 = (FloatRectMeasure) other;
        // Two instances are equal exactly when their stored floats are, as Float.equals and the
        // hash code see them (so 0.0 and -0.0 differ, and NaN equals NaN).
        if (Float.compare(this.value, other2.value) != 0) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        float f = this.value;
        Object[] values = {f};
        return Arrays.hashCode(values);
    }
}
