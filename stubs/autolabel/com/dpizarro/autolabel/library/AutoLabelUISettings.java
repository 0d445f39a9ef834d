// Stand-in for the unserved label-view library (com.dpizarro.autolabel.library): the settings of an AutoLabelUI, made with a Builder.
package com.dpizarro.autolabel.library;

public class AutoLabelUISettings {
    final int maxLabels, iconCross, labelPadding, textSize;
    final boolean labelsClickables, showCross;
    final Integer textColor;

    private AutoLabelUISettings(Builder builder) {
        maxLabels = builder.maxLabels;
        iconCross = builder.iconCross;
        labelPadding = builder.labelPadding;
        textSize = builder.textSize;
        labelsClickables = builder.labelsClickables;
        showCross = builder.showCross;
        textColor = builder.textColor;
    }

    public static class Builder {
        private int maxLabels = Integer.MAX_VALUE, iconCross, labelPadding, textSize;
        private boolean labelsClickables, showCross;
        private Integer textColor;

        /** When the count reaches it, no more labels are added and the completed listener is told. */
        public Builder withMaxLabels(int maxLabels) {
            this.maxLabels = maxLabels;
            return this;
        }

        /** Drawable resource of the cross that removes a label. */
        public Builder withIconCross(int drawableRes) {
            this.iconCross = drawableRes;
            return this;
        }

        public Builder withLabelsClickables(boolean clickable) {
            this.labelsClickables = clickable;
            return this;
        }

        public Builder withShowCross(boolean showCross) {
            this.showCross = showCross;
            return this;
        }

        /** In pixels, on each side of a label's text. */
        public Builder withLabelPadding(int padding) {
            this.labelPadding = padding;
            return this;
        }

        /** A colour value. */
        public Builder withTextColor(int color) {
            this.textColor = color;
            return this;
        }

        /** A dimension resource. */
        public Builder withTextSize(int dimenRes) {
            this.textSize = dimenRes;
            return this;
        }

        /** The settings take the builder's values at this call; later changes to the builder don't reach them. */
        public AutoLabelUISettings build() {
            return new AutoLabelUISettings(this);
        }
    }
}
