package com.lansanix.pie.jsonbean;

import java.util.List;

/**
 * The state of the user's pets; the first pet's status is "0" idle, "1" busy, "2" done.
 */
public class PetStateBean {
    private List<PetsBean> pets;

    public List<PetsBean> getPets() {
        return pets;
    }

    public void setPets(List<PetsBean> pets) {
        this.pets = pets;
    }

    public static class PetsBean {
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
