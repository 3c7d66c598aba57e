/*
 * Holds a patient's name, age, gender code and free comment, with a no-argument constructor and
 * plain getters and setters.
 */
package com.kl.common_base.bean;

/**
 * Patient note of a record; stored as JSON in RecordEntity.note.
 */
public class NoteEntity {

    private String name;
    /**
     * 0 until set.
     */
    private int age;
    /**
     * 1 = female, anything else male.
     */
    private int gender;
    private String comment;

    public NoteEntity() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
