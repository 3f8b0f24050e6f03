-- The program's tables (schema public); drops and creates them.
SET client_min_messages = warning;
DROP TABLE IF EXISTS settings_entries, tables, countries, counties, bici, clients, client_groups, units, categories,
    products, orders, order_lines, payment_types, payments, invoices, accounts, account_movements, product_sync,
    global_events, global_event_marks, messages CASCADE;

-- type 1: access locations, type 2: selling locations
CREATE TABLE settings_entries (id serial PRIMARY KEY, name text NOT NULL UNIQUE, alias text, type int NOT NULL);
CREATE TABLE tables (id serial PRIMARY KEY, id_setting int NOT NULL REFERENCES settings_entries);
CREATE TABLE countries (id serial PRIMARY KEY, code text NOT NULL);
CREATE TABLE counties (id serial PRIMARY KEY, code text NOT NULL);
CREATE TABLE bici (id serial PRIMARY KEY, cnp text);
-- type 0: person, 1: company (lastname holds its name)
CREATE TABLE clients (id serial PRIMARY KEY, type int NOT NULL DEFAULT 0, lastname text, firstname text, cui text,
    id_country int REFERENCES countries, id_county int REFERENCES counties, city text, address1 text,
    id_buletin int REFERENCES bici, card_number text UNIQUE, cod_cas text);
CREATE TABLE client_groups (name text NOT NULL, id_client int NOT NULL REFERENCES clients);
CREATE TABLE units (id serial PRIMARY KEY, name text NOT NULL);
CREATE TABLE categories (id serial PRIMARY KEY, name text NOT NULL, id_unit int NOT NULL REFERENCES units);
CREATE TABLE products (id serial PRIMARY KEY, name text NOT NULL, id_category int NOT NULL REFERENCES categories,
    price double precision NOT NULL, vat int NOT NULL);
CREATE TABLE orders (id serial PRIMARY KEY, id_client int REFERENCES clients, cod_fiscal text, id_table int NOT NULL REFERENCES tables,
    id_user int, created_at timestamp NOT NULL DEFAULT now(), export_status text);
CREATE TABLE order_lines (id serial PRIMARY KEY, id_order int NOT NULL REFERENCES orders, id_product int NOT NULL REFERENCES products,
    id_promotion int, quantity_float double precision NOT NULL, ppu double precision NOT NULL, ppu_original double precision,
    discount double precision NOT NULL DEFAULT 0, label text);
CREATE TABLE payment_types (id serial PRIMARY KEY, name text NOT NULL UNIQUE);
CREATE TABLE payments (id serial PRIMARY KEY, id_order int NOT NULL REFERENCES orders, payment_type int NOT NULL REFERENCES payment_types,
    value double precision NOT NULL);
CREATE TABLE invoices (id serial PRIMARY KEY, id_order int NOT NULL REFERENCES orders);
CREATE TABLE accounts (id serial PRIMARY KEY, code text NOT NULL, name text NOT NULL);
CREATE TABLE account_movements (id serial PRIMARY KEY, id_client int NOT NULL REFERENCES clients, id_account int NOT NULL REFERENCES accounts,
    id_order int REFERENCES orders, amount double precision NOT NULL, type text NOT NULL, description text,
    date timestamp NOT NULL DEFAULT now());
CREATE TABLE product_sync (alias text NOT NULL, resource_type text NOT NULL, local_resource int NOT NULL, remote_key text,
    remote_unit text, source text);
CREATE TABLE global_events (id serial PRIMARY KEY, topic text NOT NULL, order_id int, create_at timestamp NOT NULL DEFAULT clock_timestamp());
CREATE TABLE global_event_marks (topic text PRIMARY KEY, last_processed timestamp NOT NULL);
CREATE TABLE messages (id serial PRIMARY KEY, channel text, message text NOT NULL, expires_at timestamp);
