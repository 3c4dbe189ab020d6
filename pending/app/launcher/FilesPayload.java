/*
 * Holds a frozen list of file entries and an orgId string as a value object whose equality, hash
 * and text form come only from those two fields. equals accepts any Payload.Files and compares
 * through its getters, and a null orgId matches only another null. hashCode mixes the list hash
 * with 1000003 and XORs in the orgId hash, which is 0 for null. With both hashes 0, the
 * int-wrapped result is -721379959.
 */
package app.launcher;

public final class FilesPayload extends Payload.Files {
   public final FrozenList<Payload.Files.Entry> files;
   public final String orgId;

   public FilesPayload(FrozenList<Payload.Files.Entry> files, String orgId) {
      this.files = files;
      this.orgId = orgId;
   }

   @Override
   public boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (!(o instanceof Payload.Files)) {
         return false;
      } else {
         Payload.Files other = (Payload.Files) o;
         if (this.files.equals(other.getFiles())) {
            if (this.orgId == null) {
               if (other.getOrgId() == null) {
                  return true;
               }
            } else if (this.orgId.equals(other.getOrgId())) {
               return true;
            }
         }

         return false;
      }
   }

   @Override
   public int hashCode() {
      int filesHash = this.files.hashCode();
      int orgIdHash;
      if (this.orgId == null) {
         orgIdHash = 0;
      } else {
         orgIdHash = this.orgId.hashCode();
      }

      return (filesHash ^ 1000003) * 1000003 ^ orgIdHash;
   }

   @Override
   public FrozenList<Payload.Files.Entry> getFiles() {
      return this.files;
   }

   @Override
   public String getOrgId() {
      return this.orgId;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("FilesPayload{files=");
      builder.append(this.files);
      builder.append(", orgId=");
      return Concat.finish(builder, this.orgId, "}");
   }
}
