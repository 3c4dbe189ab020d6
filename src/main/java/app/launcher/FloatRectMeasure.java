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
        // Two instances are equal exactly when their stored floats compare equal with !=.
        if (this.value != other2.value) {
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
