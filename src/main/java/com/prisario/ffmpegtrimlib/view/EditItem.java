/*
 * Holds a mutable model for one tile in a grid of actions, made of a title, a drawable resource
 * id, an enabled flag and a selected flag. ExportSuccessActivity builds these from resource arrays
 * and passes them to its share adapter.
 */
package com.prisario.ffmpegtrimlib.view;

public class EditItem {
   private int drawableId;
   private boolean enable;
   private boolean isSelected = false;
   private String title;

   public EditItem(String title, int drawableId) {
      this.title = title;
      this.drawableId = drawableId;
      // New items start enabled and unselected.
      this.enable = true;
   }

   @Override
   public boolean equals(Object o) {
      boolean result = false;
      if (o != null && this.getClass() == o.getClass()) {
         EditItem item = (EditItem)o;
         // Equality covers selection, title and drawable but ignores the enabled flag, and a null
         // title on this item throws NullPointerException.
         if (this.isSelected == item.isSelected && this.title.equals(item.title) && this.drawableId == item.drawableId) {
            result = true;
         }
      }

      return result;
   }

   public int getDrawable() {
      return this.drawableId;
   }

   public String getTitle() {
      return this.title;
   }

   public boolean isEnable() {
      return this.enable;
   }

   public boolean isSelected() {
      return this.isSelected;
   }

   public void setDrawable(int drawableId) {
      this.drawableId = drawableId;
   }

   public void setEnable(boolean enable) {
      this.enable = enable;
   }

   public void setSelected(boolean isSelected) {
      this.isSelected = isSelected;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   @Override
   public String toString() {
      // The string shows only the title and drawable id, not the enabled or selected state.
      StringBuilder builder = new StringBuilder();
      builder.append("EditItem[title=");
      builder.append(this.title);
      builder.append(", drawableId=");
      builder.append(this.drawableId);
      builder.append("]");
      return builder.toString();
   }
}
