/*
 * Plain data holder for one library entry: display name, file reference, id, Hindi name, type id
 * and a name field, set through constructors or setters with no checks.
 */
package com.altato.nityapooja;

public class Library {
		private String LibraryName;
		private String LibraryFile;
		private String LibraryId;
		private String LibraryNameHindi;
		private String typeId;
		private String bhagwanName;
		/**
		 * Used with setters, as PdflistActivity does, so every field starts null until set.
		 */
		public Library() {
			
		}
		/**
		 * LibraryId, typeId and bhagwanName stay null with this form.
		 */
		public Library(String LibraryName, String LibraryFile,
				String LibraryNameHindi) {
			this.LibraryName = LibraryName;
			this.LibraryFile = LibraryFile;
			this.LibraryNameHindi = LibraryNameHindi;
		}
		
		/**
		 * Parameter order differs from the field order: id comes third, the Hindi name last.
		 */
		public Library(String LibraryName, String LibraryFile,
				String LibraryId, String LibraryNameHindi) {
			this.LibraryName = LibraryName;
			this.LibraryFile = LibraryFile;
			this.LibraryNameHindi = LibraryNameHindi;
			this.LibraryId = LibraryId;
		}
		public String getBhagwanName() {
			return bhagwanName;
		}
		public void setBhagwanName(String bhagwanName) {
			this.bhagwanName = bhagwanName;
		}
		public String getTypeId() {
			return typeId;
		}
		public void setTypeId(String typeId) {
			this.typeId = typeId;
		}
		public String getLibraryNameHindi() {
			return LibraryNameHindi;
		}
		public void setLibraryNameHindi(String libraryNameHindi) {
			LibraryNameHindi = libraryNameHindi;
		}
		public void setLibraryId(String LibraryId) {
			this.LibraryId = LibraryId;
		}
		public void setLibraryName(String LibraryName) {
			this.LibraryName = LibraryName;
		}
		public void setLibraryFile(String LibraryFile) {
			this.LibraryFile = LibraryFile;
		}
		public String getLibraryId() {
			return LibraryId;
		}
		public String getLibraryName() {
			return LibraryName;
		}
		public String getLibraryFile() {
			return LibraryFile;
		}	
		
}
