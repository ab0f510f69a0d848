/*
 * ORMLite entity for the loanword table, holding one word with its description, votes, creation
 * value, show date and three serialized sub-objects for images, links and tags. The word is the
 * primary key and also the only field used by equals and hashCode, so two instances with the same
 * word count as equal whatever their other fields. The show date is persisted as a date string and
 * indexed for lookups by that column.
 */
package com.fenvolia.android.dailyloanword.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.text.SimpleDateFormat;
import java.util.Date;

@DatabaseTable(tableName = "loanword")
public class Loanword {

    /**
     * A single year-month-day formatter shared by all callers through this public static field.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @DatabaseField
    private long created;
    @DatabaseField
    private String description;
    /**
     * SERIALIZABLE stores the whole LoanwordImages object as Java-serialized bytes in one column,
     * which is why that class implements Serializable; the same applies to links and tags.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private LoanwordImages images;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private LoanwordLinks links;
    @DatabaseField(dataType = DataType.DATE_STRING, index = true)
    private Date showDate;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private LoanwordTags tags;
    @DatabaseField
    private int votesDown;
    @DatabaseField
    private int votesUp;
    @DatabaseField(id = true, index = true)
    private String word;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Loanword)) {
            return false;
        }

        Loanword loanword = (Loanword) o;

        // Compares only word; two entities whose words are both null are equal, which matches
        // hashCode returning 0 for a null word.
        return !(word != null ? !word.equals(loanword.word) : loanword.word != null);
    }

    public long getCreated() {
        return created;
    }

    public String getDescription() {
        return description;
    }

    public LoanwordImages getImages() {
        return images;
    }

    public LoanwordLinks getLinks() {
        return links;
    }

    public Date getShowDate() {
        return showDate;
    }

    public LoanwordTags getTags() {
        return tags;
    }

    public int getVotesDown() {
        return votesDown;
    }

    public int getVotesUp() {
        return votesUp;
    }

    public String getWord() {
        return word;
    }

    @Override
    public int hashCode() {
        return word != null ? word.hashCode() : 0;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImages(LoanwordImages images) {
        this.images = images;
    }

    public void setLinks(LoanwordLinks links) {
        this.links = links;
    }

    public void setShowDate(Date showDate) {
        this.showDate = showDate;
    }

    public void setTags(LoanwordTags tags) {
        this.tags = tags;
    }

    public void setVotesDown(int votesDown) {
        this.votesDown = votesDown;
    }

    public void setVotesUp(int votesUp) {
        this.votesUp = votesUp;
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public String toString() {
        return "Loanword{" +
                "showDate=" + showDate +
                ", word='" + word + '\'' +
                '}';
    }

    /**
     * Lists every persisted field, whereas toString shows only the show date and word.
     */
    public String toStringVerbose() {
        return "Loanword{" +
                "word='" + word + '\'' + ", description='" + description + '\'' + ", links=" + links + ", images=" +
                images + ", created=" + created + ", showDate=" + showDate + ", votesUp=" + votesUp + ", votesDown=" +
                votesDown + ", tags=" + tags + '}';
    }
}
